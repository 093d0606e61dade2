package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;

import j7.a_2;

import l6.e_2;

/**
 * Recognizer built from SapManager and BlobManager, the same pair taken by the text scanner and
 * license plate scanner factories.
 */
public final class GalleroSdkModule_ProvideGenericDocumentRecognizerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 sapManagerProvider;

  private final a_2 blobManagerProvider;

  public GalleroSdkModule_ProvideGenericDocumentRecognizerFactory(GalleroSdkModule module,
      a_2 sapManagerProvider, a_2 blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public GenericDocumentRecognizer get() {
    // SapManager is resolved before BlobManager on each call. A failure in either provider leaves
    // get() without calling the module.
    return provideGenericDocumentRecognizer(module, (SapManager) sapManagerProvider.get(), (BlobManager) blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericDocumentRecognizerFactory create(
      GalleroSdkModule module, a_2 sapManagerProvider, a_2 blobManagerProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentRecognizerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static GenericDocumentRecognizer provideGenericDocumentRecognizer(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return (GenericDocumentRecognizer) e_2.e(instance.provideGenericDocumentRecognizer(sapManager, blobManager));
  }
}
