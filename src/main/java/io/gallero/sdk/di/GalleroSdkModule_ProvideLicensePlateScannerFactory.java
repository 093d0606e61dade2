/*
 * Supplies a LicensePlateScanner built by the module's provideLicensePlateScanner from a
 * SapManager and a BlobManager, which are pulled from providers each time get() is called.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.licenseplate.LicensePlateScanner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideLicensePlateScannerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider sapManagerProvider;

  private final Provider blobManagerProvider;

  public GalleroSdkModule_ProvideLicensePlateScannerFactory(GalleroSdkModule module,
      Provider sapManagerProvider, Provider blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public LicensePlateScanner get() {
    // The casts fail with ClassCastException if a provider yields a different type; otherwise both
    // values go straight to the static method below.
    return provideLicensePlateScanner(module, (SapManager) sapManagerProvider.get(), (BlobManager) blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideLicensePlateScannerFactory create(GalleroSdkModule module,
      Provider sapManagerProvider, Provider blobManagerProvider) {
    return new GalleroSdkModule_ProvideLicensePlateScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  /**
   * For callers with both managers in hand; a null scanner from the module raises
   * NullPointerException through checkNotNullFromProvides.
   */
  public static LicensePlateScanner provideLicensePlateScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return (LicensePlateScanner) Preconditions.checkNotNullFromProvides(instance.provideLicensePlateScanner(sapManager, blobManager));
  }
}
