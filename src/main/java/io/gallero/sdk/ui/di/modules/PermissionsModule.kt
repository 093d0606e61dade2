/*
 * Registers a PermissionViewModel in the ViewModel map under its class key, built around a
 * CheckCameraPermissionUseCase from the graph. Dagger binds by return type and map key, so the
 * provider method's name plays no part.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

@Module
class PermissionsModule {

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(value = PermissionViewModel::class)
    fun provideBarcodeCameraViewModel(
        checkCameraPermissionUseCase: CheckCameraPermissionUseCase
    ): ViewModel {
        return PermissionViewModel(checkCameraPermissionUseCase)
    }
}
