package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import j7.a_2;

import l6.e_2;

/**
 * Builds a HealthInsuranceCardScanner from a SapManager provider and a BlobManager provider.
 */
public final class GalleroSdkModule_ProvidesHICScannerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  private final a_2 blobManager;

  public GalleroSdkModule_ProvidesHICScannerFactory(GalleroSdkModule module,
      a_2 manager, a_2 blobManager) {
    this.module = module;
    this.manager = manager;
    this.blobManager = blobManager;
  }

  /**
   * Both providers are asked again on every call, manager first. Keeping one scanner is left to
   * the module or the caller.
   */
  @Override
  public HealthInsuranceCardScanner get() {
    return providesHICScanner(module, (SapManager) manager.get(), (BlobManager) blobManager.get());
  }

  public static GalleroSdkModule_ProvidesHICScannerFactory create(GalleroSdkModule module,
      a_2 manager, a_2 blobManager) {
    return new GalleroSdkModule_ProvidesHICScannerFactory(module, manager, blobManager);
  }

  public static HealthInsuranceCardScanner providesHICScanner(GalleroSdkModule module,
      SapManager manager, BlobManager blobManager) {
    return (HealthInsuranceCardScanner) e_2.e(module.providesHICScanner(manager, blobManager));
  }
}
