/*
 * Registers a TextDataScannerCameraViewModel in the ViewModel map under its own class key, built
 * from the graph's GenericTextRecognizer, so that ViewModelFactory can return it when that class
 * is requested.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel

@Module
class TextDataScannerCameraViewModule {

    @Provides
    @PerFragment
    @IntoMap
    @ViewModelKey(value = TextDataScannerCameraViewModel::class)
    fun provideTextDataScannerViewModel(genericTextRecognizer: GenericTextRecognizer): ViewModel {
        return TextDataScannerCameraViewModel(genericTextRecognizer)
    }
}
