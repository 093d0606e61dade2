/*
 * Supplies a GenericDocumentRecognizer by handing a recognizer obtained from
 * genericDocumentRecognizerProvider to GenericDocumentModule and returning what the module gives
 * back. Each get() repeats this, so any reuse of one instance depends on the provider and the
 * module, not on this class.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory implements Provider {
    private final GenericDocumentModule module;
    /**
     * Raw provider: its Object result is cast to GenericDocumentRecognizer in get(), which is
     * where a mis-typed binding shows up as ClassCastException.
     */
    private final Provider genericDocumentRecognizerProvider;

    public GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(GenericDocumentModule genericDocumentModule, Provider genericDocumentRecognizerProvider) {
        // Stored without a null check. A null module only fails, with NullPointerException, once
        // get() calls into it.
        this.module = genericDocumentModule;
        this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
    }

    public static GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory create(GenericDocumentModule genericDocumentModule, Provider genericDocumentRecognizerProvider) {
        return new GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(genericDocumentModule, genericDocumentRecognizerProvider);
    }

    /**
     * The module's return value goes through Preconditions.checkNotNullFromProvides and is cast back to GenericDocumentRecognizer.
     * A value of another type fails with ClassCastException.
     */
    public static GenericDocumentRecognizer provideGenericDocumentRecognizer$rtu_ui_bundle_release(GenericDocumentModule genericDocumentModule, GenericDocumentRecognizer genericDocumentRecognizer) {
        // If the module returns null, checkNotNullFromProvides throws NullPointerException.
        return (GenericDocumentRecognizer) Preconditions.checkNotNullFromProvides(genericDocumentModule.provideGenericDocumentRecognizer$rtu_ui_bundle_release(genericDocumentRecognizer));
    }

    @Override // javax.inject.Provider
    public GenericDocumentRecognizer get() {
        return provideGenericDocumentRecognizer$rtu_ui_bundle_release(this.module, (GenericDocumentRecognizer) this.genericDocumentRecognizerProvider.get());
    }
}
