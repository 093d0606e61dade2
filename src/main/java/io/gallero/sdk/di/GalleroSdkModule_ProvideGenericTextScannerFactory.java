package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.generictext.GenericTextRecognizer;

import j7.a_2;

import l6.e_2;

/**
 * provideGenericTextScanner returns a GenericTextRecognizer. The factory is named after the module
 * method, not after the returned type.
 */
public final class GalleroSdkModule_ProvideGenericTextScannerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 sapManagerProvider;

  private final a_2 blobManagerProvider;

  public GalleroSdkModule_ProvideGenericTextScannerFactory(GalleroSdkModule module,
      a_2 sapManagerProvider, a_2 blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public GenericTextRecognizer get() {
    // SapManager is fetched before BlobManager on each call. Nothing is cached between calls.
    return provideGenericTextScanner(module, (SapManager) sapManagerProvider.get(), (BlobManager) blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericTextScannerFactory create(GalleroSdkModule module,
      a_2 sapManagerProvider, a_2 blobManagerProvider) {
    return new GalleroSdkModule_ProvideGenericTextScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static GenericTextRecognizer provideGenericTextScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return (GenericTextRecognizer) e_2.e(instance.provideGenericTextScanner(sapManager, blobManager));
  }
}
