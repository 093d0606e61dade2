/*
 * Supplies a DraftPageProcessor from a DraftPageFileStorage, a ContourDetector and an
 * ImageProcessor. get() resolves the three providers in that order, casts them, and calls the
 * module, whose non-null result is returned.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesDraftPageProcessorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider storage;

  private final Provider detector;

  private final Provider processor;

  /**
   * Stores storage, detector and processor in that order; create and get() use the same order,
   * which the raw Provider type does not enforce.
   */
  public GalleroSdkModule_ProvidesDraftPageProcessorFactory(GalleroSdkModule module,
      Provider storage, Provider detector, Provider processor) {
    this.module = module;
    this.storage = storage;
    this.detector = detector;
    this.processor = processor;
  }

  @Override
  public DraftPageProcessor get() {
    return providesDraftPageProcessor(module, (DraftPageFileStorage) storage.get(), (ContourDetector) detector.get(),
        (ImageProcessor) processor.get());
  }

  public static GalleroSdkModule_ProvidesDraftPageProcessorFactory create(GalleroSdkModule module,
      Provider storage, Provider detector, Provider processor) {
    return new GalleroSdkModule_ProvidesDraftPageProcessorFactory(module, storage, detector, processor);
  }

  /**
   * Static entry for already resolved values; a null from the module is rejected by
   * checkNotNullFromProvides rather than returned.
   */
  public static DraftPageProcessor providesDraftPageProcessor(GalleroSdkModule module,
      DraftPageFileStorage storage, ContourDetector detector, ImageProcessor processor) {
    return (DraftPageProcessor) Preconditions.checkNotNullFromProvides(module.providesDraftPageProcessor(storage, detector, processor));
  }
}
