/*
 * Assembles a PageStorageProcessor from five collaborators: a contour detector, page storage, its
 * settings, an image processor and an image file I/O processor. get() resolves each of the five
 * providers in argument order and passes the results to the module's providesPageStorageProcessor
 * method. The static helper adds Dagger's null check on the returned value. Nothing is cached
 * here, so any scoping lives in the providers handed to the constructor.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesPageStorageProcessorFactory implements Provider<PageStorageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<ImageProcessor> imageProcessorProvider;

  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  /**
   * The five providers are kept as given and none is called until get(), so building the factory
   * does not build any dependency.
   */
  public GalleroSdkModule_ProvidesPageStorageProcessorFactory(GalleroSdkModule module,
      Provider<ContourDetector> contourDetectorProvider, Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider, Provider<ImageProcessor> imageProcessorProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.module = module;
    this.contourDetectorProvider = contourDetectorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageProcessorProvider = imageProcessorProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public PageStorageProcessor get() {
    // Providers are invoked left to right, so if an earlier one throws (for example the contour
    // detector), the later ones are never called.
    return providesPageStorageProcessor(module, contourDetectorProvider.get(), pageStorageProvider.get(), pageStorageSettingsProvider.get(), imageProcessorProvider.get(), imageFileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidesPageStorageProcessorFactory create(
      GalleroSdkModule module, Provider<ContourDetector> contourDetectorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider, Provider<ImageProcessor> imageProcessorProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidesPageStorageProcessorFactory(module, contourDetectorProvider, pageStorageProvider, pageStorageSettingsProvider, imageProcessorProvider, imageFileIOProcessorProvider);
  }

  public static PageStorageProcessor providesPageStorageProcessor(GalleroSdkModule instance,
      ContourDetector contourDetector, PageStorage pageStorage,
      PageStorageSettings pageStorageSettings, ImageProcessor imageProcessor,
      ImageFileIOProcessor imageFileIOProcessor) {
    // Throws NullPointerException if the module returns null, so a missing processor fails at
    // injection time rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.providesPageStorageProcessor(contourDetector, pageStorage, pageStorageSettings, imageProcessor, imageFileIOProcessor));
  }
}
