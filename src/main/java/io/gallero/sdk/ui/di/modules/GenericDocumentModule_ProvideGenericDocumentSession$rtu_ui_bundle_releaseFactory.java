/*
 * Supplies a GenericDocumentScanningSession that GenericDocumentModule creates from a
 * GenericDocumentRecognizer. get() fetches the recognizer from a raw provider, casts it, and
 * forwards it through the static provide method to the module. No session is kept here, so whether
 * callers share one session is up to the module and the provider wiring.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory implements Provider {
    private final GenericDocumentModule module;
    /**
     * Raw provider. The cast in get() is the only type check on its value.
     */
    private final Provider genericDocumentRecognizerProvider;

    public GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory(GenericDocumentModule genericDocumentModule, Provider genericDocumentRecognizerProvider) {
        this.module = genericDocumentModule;
        this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory create(GenericDocumentModule genericDocumentModule, Provider genericDocumentRecognizerProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory(genericDocumentModule, genericDocumentRecognizerProvider);
    }

    /**
     * The session returned by the module passes through Preconditions.checkNotNullFromProvides and is then cast. A value of another
     * type fails here with ClassCastException.
     */
    public static GenericDocumentScanningSession provideGenericDocumentSession$rtu_ui_bundle_release(GenericDocumentModule genericDocumentModule, GenericDocumentRecognizer genericDocumentRecognizer) {
        // A null session from the module becomes a NullPointerException.
        return (GenericDocumentScanningSession) Preconditions.checkNotNullFromProvides(genericDocumentModule.provideGenericDocumentSession$rtu_ui_bundle_release(genericDocumentRecognizer));
    }

    @Override // javax.inject.Provider
    public GenericDocumentScanningSession get() {
        // The recognizer is obtained before the module is called. If the provider throws, the
        // module is never reached.
        return provideGenericDocumentSession$rtu_ui_bundle_release(this.module, (GenericDocumentRecognizer) this.genericDocumentRecognizerProvider.get());
    }
}
