/*
 * Builds a BlurEstimator by reading a SapManager from its Provider and passing it to
 * GalleroSdkModule.providesBlurEstimator, then rejecting a null result.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.BlurEstimator;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesBlurEstimatorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider sapManagerProvider;

  public GalleroSdkModule_ProvidesBlurEstimatorFactory(GalleroSdkModule module,
      Provider sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public BlurEstimator get() {
    // The SapManager is fetched per call and cast from Object, and the module is asked again each
    // time.
    return providesBlurEstimator(module, (SapManager) sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlurEstimatorFactory create(GalleroSdkModule module,
      Provider sapManagerProvider) {
    return new GalleroSdkModule_ProvidesBlurEstimatorFactory(module, sapManagerProvider);
  }

  public static BlurEstimator providesBlurEstimator(GalleroSdkModule instance,
      SapManager sapManager) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return (BlurEstimator) Preconditions.checkNotNullFromProvides(instance.providesBlurEstimator(sapManager));
  }
}
