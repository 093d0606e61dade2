package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;

import j7.a_2;

import l6.e_2;

/**
 * Builds a PageProcessor from page file storage, a contour detector and an image processor.
 */
public final class GalleroSdkModule_ProvidesPageProcessorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 storage;

  private final a_2 detector;

  private final a_2 processor;

  public GalleroSdkModule_ProvidesPageProcessorFactory(GalleroSdkModule module,
      a_2 storage, a_2 detector, a_2 processor) {
    this.module = module;
    this.storage = storage;
    this.detector = detector;
    this.processor = processor;
  }

  /**
   * Resolves storage, detector and processor in that order on every call. All three fields are
   * typed a_2, so a swapped provider only fails here with a ClassCastException.
   */
  @Override
  public PageProcessor get() {
    return providesPageProcessor(module, (PageFileStorage) storage.get(), (ContourDetector) detector.get(),
        (ImageProcessor) processor.get());
  }

  public static GalleroSdkModule_ProvidesPageProcessorFactory create(GalleroSdkModule module,
      a_2 storage, a_2 detector, a_2 processor) {
    return new GalleroSdkModule_ProvidesPageProcessorFactory(module, storage, detector, processor);
  }

  public static PageProcessor providesPageProcessor(GalleroSdkModule module,
      PageFileStorage storage, ContourDetector detector, ImageProcessor processor) {
    return (PageProcessor) e_2.e(module.providesPageProcessor(storage, detector, processor));
  }
}
