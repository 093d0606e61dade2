/*
 * Supplies the ViewModel that TextDataScannerCameraViewModule builds from a GenericTextRecognizer.
 * The module and recognizer provider are stored at construction. get() obtains a recognizer and
 * hands both to the static provideTextDataScannerViewModel, which calls the module and rejects a
 * null result.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;

import io.gallero.sdk.generictext.GenericTextRecognizer;

import javax.inject.Provider;

public final class TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory
        implements Provider<ViewModel> {
    private final TextDataScannerCameraViewModule module;

    private final Provider<GenericTextRecognizer> genericTextRecognizerProvider;

    public TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory(
            TextDataScannerCameraViewModule module,
            Provider<GenericTextRecognizer> genericTextRecognizerProvider) {
        this.module = module;
        this.genericTextRecognizerProvider = genericTextRecognizerProvider;
    }

    /**
     * Each call obtains a recognizer and asks the module again, keeping no result.
     */
    @Override
    public ViewModel get() {
        return provideTextDataScannerViewModel(module, genericTextRecognizerProvider.get());
    }

    public static TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory create(
            TextDataScannerCameraViewModule module,
            Provider<GenericTextRecognizer> genericTextRecognizerProvider) {
        return new TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory(
                module, genericTextRecognizerProvider);
    }

    /**
     * Can also be called directly with a module and recognizer already in hand, bypassing the
     * providers.
     */
    public static ViewModel provideTextDataScannerViewModel(
            TextDataScannerCameraViewModule instance,
            GenericTextRecognizer genericTextRecognizer) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideTextDataScannerViewModel(genericTextRecognizer));
    }
}
