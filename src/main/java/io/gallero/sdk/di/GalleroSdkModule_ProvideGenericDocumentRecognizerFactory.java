/*
 * Supplies a GenericDocumentRecognizer made by the module's provideGenericDocumentRecognizer from
 * a SapManager and a BlobManager, each drawn from its provider on every get().
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideGenericDocumentRecognizerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider sapManagerProvider;

  private final Provider blobManagerProvider;

  /**
   * Keeps the module and both providers without invoking any of them, so a failing provider only
   * shows up when get() runs.
   */
  public GalleroSdkModule_ProvideGenericDocumentRecognizerFactory(GalleroSdkModule module,
      Provider sapManagerProvider, Provider blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public GenericDocumentRecognizer get() {
    // The SapManager is resolved before the BlobManager, matching the parameter order of the
    // module method.
    return provideGenericDocumentRecognizer(module, (SapManager) sapManagerProvider.get(), (BlobManager) blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericDocumentRecognizerFactory create(
      GalleroSdkModule module, Provider sapManagerProvider, Provider blobManagerProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentRecognizerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  /**
   * Throws NullPointerException through checkNotNullFromProvides if the module yields no
   * recognizer.
   */
  public static GenericDocumentRecognizer provideGenericDocumentRecognizer(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return (GenericDocumentRecognizer) Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentRecognizer(sapManager, blobManager));
  }
}
