/*
 * Supplies an ImageProcessor built from a BlobManager: get() resolves the one provider and passes
 * its value to the module's providesImageProcessor, whose result must be non-null.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesImageProcessorFactory implements Provider {
  private final GalleroSdkModule module;

  /**
   * Resolved and cast to BlobManager in get().
   */
  private final Provider manager;

  public GalleroSdkModule_ProvidesImageProcessorFactory(GalleroSdkModule module,
      Provider manager) {
    this.module = module;
    this.manager = manager;
  }

  @Override
  public ImageProcessor get() {
    return providesImageProcessor(module, (BlobManager) manager.get());
  }

  public static GalleroSdkModule_ProvidesImageProcessorFactory create(GalleroSdkModule module,
      Provider manager) {
    return new GalleroSdkModule_ProvidesImageProcessorFactory(module, manager);
  }

  /**
   * Nothing here caches; each get() calls the module again with a freshly resolved BlobManager.
   */
  public static ImageProcessor providesImageProcessor(GalleroSdkModule module,
      BlobManager manager) {
    return (ImageProcessor) Preconditions.checkNotNullFromProvides(module.providesImageProcessor(manager));
  }
}
