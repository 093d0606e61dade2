package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mrzscanner.MRZScanner;

import j7.a_2;

import l6.e_2;

/**
 * Builds an MRZScanner from a SapManager provider and a BlobManager provider.
 */
public final class GalleroSdkModule_ProvidesMRZScannerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  private final a_2 blobManager;

  public GalleroSdkModule_ProvidesMRZScannerFactory(GalleroSdkModule module,
      a_2 manager, a_2 blobManager) {
    this.module = module;
    this.manager = manager;
    this.blobManager = blobManager;
  }

  /**
   * Resolves the manager, then the blob manager, on every call. A provider of the wrong type fails
   * here with a ClassCastException.
   */
  @Override
  public MRZScanner get() {
    return providesMRZScanner(module, (SapManager) manager.get(), (BlobManager) blobManager.get());
  }

  public static GalleroSdkModule_ProvidesMRZScannerFactory create(GalleroSdkModule module,
      a_2 manager, a_2 blobManager) {
    return new GalleroSdkModule_ProvidesMRZScannerFactory(module, manager, blobManager);
  }

  public static MRZScanner providesMRZScanner(GalleroSdkModule module, SapManager manager,
      BlobManager blobManager) {
    return (MRZScanner) e_2.e(module.providesMRZScanner(manager, blobManager));
  }
}
