/*
 * Supplies a MultipleObjectsDetector, whose type lives outside the io.gallero packages. A single
 * SapManager is resolved on each get() and passed to the module's providesMultipleObjectsDetector.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import multipleobjects.MultipleObjectsDetector;

public final class GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider manager;

  /**
   * Resolution is deferred: the manager provider is not called here.
   */
  public GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory(GalleroSdkModule module,
      Provider manager) {
    this.module = module;
    this.manager = manager;
  }

  @Override
  public MultipleObjectsDetector get() {
    return providesMultipleObjectsDetector(module, (SapManager) manager.get());
  }

  public static GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory create(
      GalleroSdkModule module, Provider manager) {
    return new GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory(module, manager);
  }

  /**
   * The module's result is checked for null before it is cast and returned.
   */
  public static MultipleObjectsDetector providesMultipleObjectsDetector(GalleroSdkModule module,
      SapManager manager) {
    return (MultipleObjectsDetector) Preconditions.checkNotNullFromProvides(module.providesMultipleObjectsDetector(manager));
  }
}
