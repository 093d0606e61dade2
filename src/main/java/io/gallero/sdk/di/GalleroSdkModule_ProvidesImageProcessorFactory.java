package io.gallero.sdk.di;

import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.process.ImageProcessor;

import j7.a_2;

import l6.e_2;

/**
 * Builds an ImageProcessor from a single BlobManager provider.
 */
public final class GalleroSdkModule_ProvidesImageProcessorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  public GalleroSdkModule_ProvidesImageProcessorFactory(GalleroSdkModule module,
      a_2 manager) {
    this.module = module;
    this.manager = manager;
  }

  /**
   * Each call resolves the BlobManager and asks the module again. No processor is kept by this
   * factory.
   */
  @Override
  public ImageProcessor get() {
    return providesImageProcessor(module, (BlobManager) manager.get());
  }

  public static GalleroSdkModule_ProvidesImageProcessorFactory create(GalleroSdkModule module,
      a_2 manager) {
    return new GalleroSdkModule_ProvidesImageProcessorFactory(module, manager);
  }

  public static ImageProcessor providesImageProcessor(GalleroSdkModule module,
      BlobManager manager) {
    return (ImageProcessor) e_2.e(module.providesImageProcessor(manager));
  }
}
