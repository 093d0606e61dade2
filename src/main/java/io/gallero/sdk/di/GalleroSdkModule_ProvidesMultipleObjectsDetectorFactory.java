package io.gallero.sdk.di;

import io.gallero.sap.SapManager;

import j7.a_2;

import l6.e_2;

import multipleobjects.MultipleObjectsDetector;

/**
 * Builds a MultipleObjectsDetector from a single SapManager provider.
 */
public final class GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  public GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory(GalleroSdkModule module,
      a_2 manager) {
    this.module = module;
    this.manager = manager;
  }

  /**
   * Each call resolves the manager and asks the module again. This factory keeps no detector
   * between calls.
   */
  @Override
  public MultipleObjectsDetector get() {
    return providesMultipleObjectsDetector(module, (SapManager) manager.get());
  }

  public static GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory create(
      GalleroSdkModule module, a_2 manager) {
    return new GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory(module, manager);
  }

  public static MultipleObjectsDetector providesMultipleObjectsDetector(GalleroSdkModule module,
      SapManager manager) {
    return (MultipleObjectsDetector) e_2.e(module.providesMultipleObjectsDetector(manager));
  }
}
