/*
 * Registers a LicensePlateScannerCameraViewModel in the ViewModel map under its own class key,
 * built from the graph's LicensePlateScanner, so that ViewModelFactory can return it when that
 * class is requested.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel

@Module
class LicensePlateScannerCameraViewModule {

    @Provides
    @PerFragment
    @IntoMap
    @ViewModelKey(value = LicensePlateScannerCameraViewModel::class)
    fun provideLicensePlateViewModel(licensePlateScanner: LicensePlateScanner): ViewModel {
        return LicensePlateScannerCameraViewModel(licensePlateScanner)
    }
}
