/*
 * Supplies a HealthInsuranceCardScanner from a SapManager and a BlobManager: get() resolves both
 * providers, manager first, and passes them to the module's providesHICScanner.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesHICScannerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider manager;

  private final Provider blobManager;

  /**
   * Two providers of the same raw type, kept in the order manager then blobManager.
   */
  public GalleroSdkModule_ProvidesHICScannerFactory(GalleroSdkModule module,
      Provider manager, Provider blobManager) {
    this.module = module;
    this.manager = manager;
    this.blobManager = blobManager;
  }

  @Override
  public HealthInsuranceCardScanner get() {
    return providesHICScanner(module, (SapManager) manager.get(), (BlobManager) blobManager.get());
  }

  public static GalleroSdkModule_ProvidesHICScannerFactory create(GalleroSdkModule module,
      Provider manager, Provider blobManager) {
    return new GalleroSdkModule_ProvidesHICScannerFactory(module, manager, blobManager);
  }

  /**
   * Static entry for already resolved inputs; the module's result is checked for null before the
   * cast, so a null never reaches the caller.
   */
  public static HealthInsuranceCardScanner providesHICScanner(GalleroSdkModule module,
      SapManager manager, BlobManager blobManager) {
    return (HealthInsuranceCardScanner) Preconditions.checkNotNullFromProvides(module.providesHICScanner(manager, blobManager));
  }
}
