package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import j7.a_2;

import l6.e_2;

/**
 * Supplies the GenericDocumentScanningSession that GenericDocumentModule builds around a
 * recognizer from the held provider.
 */
public final class GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory implements a_2 {
    private final GenericDocumentModule module;
    private final a_2 genericDocumentRecognizerProvider;

    public GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory(GenericDocumentModule genericDocumentModule, a_2 genericDocumentRecognizerProvider) {
        this.module = genericDocumentModule;
        this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory create(GenericDocumentModule genericDocumentModule, a_2 genericDocumentRecognizerProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory(genericDocumentModule, genericDocumentRecognizerProvider);
    }

    /**
     * The session returned by the module passes through e_2.e and is then cast. A value of another
     * type fails here with ClassCastException.
     */
    public static GenericDocumentScanningSession provideGenericDocumentSession$rtu_ui_bundle_release(GenericDocumentModule genericDocumentModule, GenericDocumentRecognizer genericDocumentRecognizer) {
        return (GenericDocumentScanningSession) e_2.e(genericDocumentModule.provideGenericDocumentSession$rtu_ui_bundle_release(genericDocumentRecognizer));
    }

    @Override // j7.a_2
    public GenericDocumentScanningSession get() {
        // A recognizer is requested on every call. Whether successive sessions share one depends
        // only on that provider.
        return provideGenericDocumentSession$rtu_ui_bundle_release(this.module, (GenericDocumentRecognizer) this.genericDocumentRecognizerProvider.get());
    }
}
