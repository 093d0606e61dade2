/*
 * Supplies an MRZScanner from a SapManager and a BlobManager, resolved in that order by get() and
 * passed to the module's providesMRZScanner.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mrzscanner.MRZScanner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesMRZScannerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider manager;

  private final Provider blobManager;

  /**
   * Only stores the module and both providers; resolution is deferred until get().
   */
  public GalleroSdkModule_ProvidesMRZScannerFactory(GalleroSdkModule module,
      Provider manager, Provider blobManager) {
    this.module = module;
    this.manager = manager;
    this.blobManager = blobManager;
  }

  @Override
  public MRZScanner get() {
    return providesMRZScanner(module, (SapManager) manager.get(), (BlobManager) blobManager.get());
  }

  public static GalleroSdkModule_ProvidesMRZScannerFactory create(GalleroSdkModule module,
      Provider manager, Provider blobManager) {
    return new GalleroSdkModule_ProvidesMRZScannerFactory(module, manager, blobManager);
  }

  /**
   * Static path for already resolved inputs; checkNotNullFromProvides rejects a null from the
   * module before the cast to MRZScanner.
   */
  public static MRZScanner providesMRZScanner(GalleroSdkModule module, SapManager manager,
      BlobManager blobManager) {
    return (MRZScanner) Preconditions.checkNotNullFromProvides(module.providesMRZScanner(manager, blobManager));
  }
}
