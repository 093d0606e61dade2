package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.k0_2;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import j7.a_2;

import l6.e_2;

/**
 * Supplies the generic document camera view model from a scanning session and a recognizer. Both
 * are taken from providers on every get().
 */
public final class GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory implements a_2 {
    private final GenericDocumentModule module;
    private final a_2 scanningSessionProvider;
    private final a_2 genericDocumentRecognizerProvider;

    public GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory(GenericDocumentModule genericDocumentModule, a_2 scanningSessionProvider, a_2 genericDocumentRecognizerProvider) {
        this.module = genericDocumentModule;
        this.scanningSessionProvider = scanningSessionProvider;
        this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory create(GenericDocumentModule genericDocumentModule, a_2 scanningSessionProvider, a_2 genericDocumentRecognizerProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory(genericDocumentModule, scanningSessionProvider, genericDocumentRecognizerProvider);
    }

    public static k0_2 provideGenericDocumentCameraViewModel(GenericDocumentModule genericDocumentModule, GenericDocumentScanningSession genericDocumentScanningSession, GenericDocumentRecognizer genericDocumentRecognizer) {
        return (k0_2) e_2.e(genericDocumentModule.provideGenericDocumentCameraViewModel(genericDocumentScanningSession, genericDocumentRecognizer));
    }

    @Override // j7.a_2
    public k0_2 get() {
        // The session is fetched before the recognizer. The session factory in this package also
        // draws a recognizer, so whether both see the same one depends on how the providers passed
        // in are scoped.
        return provideGenericDocumentCameraViewModel(this.module, (GenericDocumentScanningSession) this.scanningSessionProvider.get(), (GenericDocumentRecognizer) this.genericDocumentRecognizerProvider.get());
    }
}
