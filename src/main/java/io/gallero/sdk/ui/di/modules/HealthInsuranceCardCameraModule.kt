/*
 * Registers a HealthInsuranceCardCameraViewModel in the ViewModel map under its class key, built
 * from the graph's HealthInsuranceCardScanner, so that ViewModelFactory can return it when that
 * class is requested.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

@Module
class HealthInsuranceCardCameraModule {

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(value = HealthInsuranceCardCameraViewModel::class)
    fun provideHealthInsuranceCardCameraViewModel(
        healthInsuranceCardScanner: HealthInsuranceCardScanner,
    ): ViewModel = HealthInsuranceCardCameraViewModel(healthInsuranceCardScanner)

}
