package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.BlurEstimator;

import inject.InstanceProvider;

import checks.NullChecks;

/**
 * Builds a BlurEstimator from the SapManager and holds no instance, so each get() calls the module
 * again.
 */
public final class GalleroSdkModule_ProvidesBlurEstimatorFactory implements InstanceProvider {
  private final GalleroSdkModule module;

  private final InstanceProvider sapManagerProvider;

  public GalleroSdkModule_ProvidesBlurEstimatorFactory(GalleroSdkModule module,
      InstanceProvider sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public BlurEstimator get() {
    // The provider must yield a SapManager, and any other type fails this cast with
    // ClassCastException.
    return providesBlurEstimator(module, (SapManager) sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlurEstimatorFactory create(GalleroSdkModule module,
      InstanceProvider sapManagerProvider) {
    return new GalleroSdkModule_ProvidesBlurEstimatorFactory(module, sapManagerProvider);
  }

  public static BlurEstimator providesBlurEstimator(GalleroSdkModule instance,
      SapManager sapManager) {
    return (BlurEstimator) NullChecks.requireNonNull(instance.providesBlurEstimator(sapManager));
  }
}
