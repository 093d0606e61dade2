/*
 * Brings a MrzScanningSession created outside the graph into it, so this module must be
 * constructed with that session before the component is built. That same session object, passed
 * through unchanged, reaches the MrzCameraViewModel along with the MRZScanner. The view model is
 * registered in the ViewModel map under its class.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.MrzScanningSession

@Module
class MrzModule(private val mrzScanningSession: MrzScanningSession) {

    @PerFragment
    @Provides
    internal fun provideMrzScanningSession(): MrzScanningSession = mrzScanningSession

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(value = MrzCameraViewModel::class)
    fun provideMrzCameraViewModel(
        mrzScanner: MRZScanner,
        mrzScanningSession: MrzScanningSession,
        ): ViewModel {
        return MrzCameraViewModel(
            mrzScanner,
            mrzScanningSession
        )
    }

}
