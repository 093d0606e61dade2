package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;

import j7.a_2;

import l6.e_2;

/**
 * Supplies a GenericDocumentRecognizer from GenericDocumentModule. The module takes a recognizer
 * from another provider and returns whatever it produces from it.
 */
public final class GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory implements a_2 {
    private final GenericDocumentModule module;
    private final a_2 genericDocumentRecognizerProvider;

    public GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(GenericDocumentModule genericDocumentModule, a_2 genericDocumentRecognizerProvider) {
        this.module = genericDocumentModule;
        this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory create(GenericDocumentModule genericDocumentModule, a_2 genericDocumentRecognizerProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(genericDocumentModule, genericDocumentRecognizerProvider);
    }

    /**
     * The module's return value goes through e_2.e and is cast back to GenericDocumentRecognizer.
     * A value of another type fails with ClassCastException.
     */
    public static GenericDocumentRecognizer provideGenericDocumentRecognizer$rtu_ui_bundle_release(GenericDocumentModule genericDocumentModule, GenericDocumentRecognizer genericDocumentRecognizer) {
        return (GenericDocumentRecognizer) e_2.e(genericDocumentModule.provideGenericDocumentRecognizer$rtu_ui_bundle_release(genericDocumentRecognizer));
    }

    @Override // j7.a_2
    public GenericDocumentRecognizer get() {
        // One recognizer is requested from the provider per call. It must be of type
        // GenericDocumentRecognizer, or the cast throws.
        return provideGenericDocumentRecognizer$rtu_ui_bundle_release(this.module, (GenericDocumentRecognizer) this.genericDocumentRecognizerProvider.get());
    }
}
