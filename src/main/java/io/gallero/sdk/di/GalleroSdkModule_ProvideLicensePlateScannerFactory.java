package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.licenseplate.LicensePlateScanner;

import j7.a_2;

import l6.e_2;

/**
 * Scanner built from SapManager and BlobManager through the module, with the same inputs as the
 * generic recognizers.
 */
public final class GalleroSdkModule_ProvideLicensePlateScannerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 sapManagerProvider;

  private final a_2 blobManagerProvider;

  public GalleroSdkModule_ProvideLicensePlateScannerFactory(GalleroSdkModule module,
      a_2 sapManagerProvider, a_2 blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public LicensePlateScanner get() {
    // Both providers are asked again on each call, SapManager first. If either throws, the module
    // is not called.
    return provideLicensePlateScanner(module, (SapManager) sapManagerProvider.get(), (BlobManager) blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideLicensePlateScannerFactory create(GalleroSdkModule module,
      a_2 sapManagerProvider, a_2 blobManagerProvider) {
    return new GalleroSdkModule_ProvideLicensePlateScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static LicensePlateScanner provideLicensePlateScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return (LicensePlateScanner) e_2.e(instance.provideLicensePlateScanner(sapManager, blobManager));
  }
}
