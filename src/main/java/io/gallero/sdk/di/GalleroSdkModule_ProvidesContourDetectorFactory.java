package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;

import j7.a_2;

import l6.e_2;

/**
 * Needs no providers besides the module itself.
 */
public final class GalleroSdkModule_ProvidesContourDetectorFactory implements a_2 {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesContourDetectorFactory(GalleroSdkModule module) {
    this.module = module;
  }

  /**
   * Every call delegates straight to the module. Any reuse of one detector is up to the module or
   * the caller.
   */
  @Override
  public ContourDetector get() {
    return providesContourDetector(module);
  }

  public static GalleroSdkModule_ProvidesContourDetectorFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesContourDetectorFactory(module);
  }

  public static ContourDetector providesContourDetector(GalleroSdkModule module) {
    return (ContourDetector) e_2.e(module.providesContourDetector());
  }
}
