/*
 * Lets Dagger obtain a barcode detector in two ways: through get(), or through the static
 * galleroBarcodeDetector helper when a SapManager is already at hand. The create method only wraps
 * the module and the provider in a new factory.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Supplies GalleroBarcodeDetector from the SapManager. The SapManager is fetched on each get(),
 * before the module method runs.
 */
public final class GalleroSdkModule_GalleroBarcodeDetectorFactory implements Provider<GalleroBarcodeDetector> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_GalleroBarcodeDetectorFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public GalleroBarcodeDetector get() {
    return galleroBarcodeDetector(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_GalleroBarcodeDetectorFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_GalleroBarcodeDetectorFactory(module, sapManagerProvider);
  }

  public static GalleroBarcodeDetector galleroBarcodeDetector(GalleroSdkModule instance,
      SapManager sapManager) {
    // A null from the module method ends in a NullPointerException here, so callers of get() never
    // receive null and a missing detector fails at injection time.
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDetector(sapManager));
  }
}
