/*
 * Supplies a ContourDetector with no dependencies of its own: get() forwards to the module's
 * providesContourDetector and returns its result once it has passed the null check.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesContourDetectorFactory implements Provider {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesContourDetectorFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ContourDetector get() {
    return providesContourDetector(module);
  }

  public static GalleroSdkModule_ProvidesContourDetectorFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesContourDetectorFactory(module);
  }

  /**
   * Nothing is cached in this class, so every get() asks the module again.
   */
  public static ContourDetector providesContourDetector(GalleroSdkModule module) {
    return (ContourDetector) Preconditions.checkNotNullFromProvides(module.providesContourDetector());
  }
}
