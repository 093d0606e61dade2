/*
 * Supplies the generic-document camera ViewModel, which GenericDocumentModule builds from a
 * GenericDocumentScanningSession and a GenericDocumentRecognizer. Each get() takes one value from
 * each raw provider, casts it and forwards both through the static provide method to the module,
 * keeping nothing between calls.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory implements Provider {
    private final GenericDocumentModule module;
    /**
     * Raw provider. Its Object value is cast to GenericDocumentScanningSession in get(), where a
     * wrong type throws ClassCastException.
     */
    private final Provider scanningSessionProvider;
    private final Provider genericDocumentRecognizerProvider;

    public GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory(GenericDocumentModule genericDocumentModule, Provider scanningSessionProvider, Provider genericDocumentRecognizerProvider) {
        this.module = genericDocumentModule;
        this.scanningSessionProvider = scanningSessionProvider;
        this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory create(GenericDocumentModule genericDocumentModule, Provider scanningSessionProvider, Provider genericDocumentRecognizerProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory(genericDocumentModule, scanningSessionProvider, genericDocumentRecognizerProvider);
    }

    public static ViewModel provideGenericDocumentCameraViewModel(GenericDocumentModule genericDocumentModule, GenericDocumentScanningSession genericDocumentScanningSession, GenericDocumentRecognizer genericDocumentRecognizer) {
        // checkNotNullFromProvides turns a null module result into a NullPointerException, and the
        // cast to ViewModel rejects any other type with ClassCastException.
        return (ViewModel) Preconditions.checkNotNullFromProvides(genericDocumentModule.provideGenericDocumentCameraViewModel(genericDocumentScanningSession, genericDocumentRecognizer));
    }

    @Override // javax.inject.Provider
    public ViewModel get() {
        // The session provider is asked before the recognizer provider. A failing session lookup
        // means the recognizer is never requested.
        return provideGenericDocumentCameraViewModel(this.module, (GenericDocumentScanningSession) this.scanningSessionProvider.get(), (GenericDocumentRecognizer) this.genericDocumentRecognizerProvider.get());
    }
}
