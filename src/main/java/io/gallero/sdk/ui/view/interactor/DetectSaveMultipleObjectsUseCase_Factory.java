/*
 * Builds DetectSaveMultipleObjectsUseCase instances for dependency injection from four wrapped
 * providers: a page processor, page file storage, an image processor and a multiple-objects
 * detector. get() asks each provider for its value and passes all four to newInstance, which calls
 * the constructor. Calling create or the public constructor builds the same factory.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;

import multipleobjects.MultipleObjectsDetector;

import javax.inject.Provider;

public final class DetectSaveMultipleObjectsUseCase_Factory implements Provider {
  private final Provider pageProcessorProvider;

  private final Provider pageFileStorageProvider;

  private final Provider imageProcessorProvider;

  private final Provider multipleObjectsDetectorProvider;

  public DetectSaveMultipleObjectsUseCase_Factory(
      Provider pageProcessorProvider,
      Provider pageFileStorageProvider,
      Provider imageProcessorProvider,
      Provider multipleObjectsDetectorProvider) {
    this.pageProcessorProvider = pageProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.imageProcessorProvider = imageProcessorProvider;
    this.multipleObjectsDetectorProvider = multipleObjectsDetectorProvider;
  }

  @Override
  public DetectSaveMultipleObjectsUseCase get() {
    // Java evaluates arguments left to right, so the providers are queried in the order page
    // processor, page file storage, image processor, detector. A provider of the wrong type throws
    // ClassCastException here rather than when the factory is built.
    return newInstance(
        (PageProcessor) pageProcessorProvider.get(),
        (PageFileStorage) pageFileStorageProvider.get(),
        (ImageProcessor) imageProcessorProvider.get(),
        (MultipleObjectsDetector) multipleObjectsDetectorProvider.get());
  }

  public static DetectSaveMultipleObjectsUseCase_Factory create(
      Provider pageProcessorProvider,
      Provider pageFileStorageProvider,
      Provider imageProcessorProvider,
      Provider multipleObjectsDetectorProvider) {
    return new DetectSaveMultipleObjectsUseCase_Factory(
        pageProcessorProvider,
        pageFileStorageProvider,
        imageProcessorProvider,
        multipleObjectsDetectorProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the use case directly, without
   * providers. get() delegates here, so both paths use the same constructor call.
   */
  public static DetectSaveMultipleObjectsUseCase newInstance(
      PageProcessor pageProcessor,
      PageFileStorage pageFileStorage,
      ImageProcessor imageProcessor,
      MultipleObjectsDetector multipleObjectsDetector) {
    return new DetectSaveMultipleObjectsUseCase(
        pageProcessor, pageFileStorage, imageProcessor, multipleObjectsDetector);
  }
}
