/*
 * Supplies a PageProcessor from a PageFileStorage, a ContourDetector and an ImageProcessor. get()
 * resolves the three providers, casts them, and passes them to the module; a null result is
 * rejected. It follows the same pattern as the draft page factory but takes PageFileStorage
 * instead of DraftPageFileStorage.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesPageProcessorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider storage;

  private final Provider detector;

  private final Provider processor;

  /**
   * Keeps the providers unresolved; create forwards to here in the same order.
   */
  public GalleroSdkModule_ProvidesPageProcessorFactory(GalleroSdkModule module,
      Provider storage, Provider detector, Provider processor) {
    this.module = module;
    this.storage = storage;
    this.detector = detector;
    this.processor = processor;
  }

  /**
   * Resolves storage, detector and processor in that order on every call. All three fields are
   * typed Provider, so a swapped provider only fails here with a ClassCastException.
   */
  @Override
  public PageProcessor get() {
    return providesPageProcessor(module, (PageFileStorage) storage.get(), (ContourDetector) detector.get(),
        (ImageProcessor) processor.get());
  }

  public static GalleroSdkModule_ProvidesPageProcessorFactory create(GalleroSdkModule module,
      Provider storage, Provider detector, Provider processor) {
    return new GalleroSdkModule_ProvidesPageProcessorFactory(module, storage, detector, processor);
  }

  /**
   * Static entry for values already resolved; nothing is cached, so each call runs the module
   * method again, and the result is cast to PageProcessor.
   */
  public static PageProcessor providesPageProcessor(GalleroSdkModule module,
      PageFileStorage storage, ContourDetector detector, ImageProcessor processor) {
    return (PageProcessor) Preconditions.checkNotNullFromProvides(module.providesPageProcessor(storage, detector, processor));
  }
}
