package io.gallero.sdk.di;

import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Builds a BusinessCardsImageProcessor from four providers. Every field is typed Provider, so the
 * compiler cannot catch a provider passed in the wrong slot.
 */
public final class GalleroSdkModule_ProvidesBusinessCardsProcessorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider recognizer;

  private final Provider storage;

  private final Provider processor;

  private final Provider scanner;

  public GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(GalleroSdkModule module,
      Provider recognizer, Provider storage, Provider processor, Provider scanner) {
    this.module = module;
    this.recognizer = recognizer;
    this.storage = storage;
    this.processor = processor;
    this.scanner = scanner;
  }

  /**
   * Each call asks every provider again, left to right, and then asks the module. A provider
   * yielding the wrong type fails here with a ClassCastException.
   */
  @Override
  public BusinessCardsImageProcessor get() {
    return providesBusinessCardsProcessor(module, (OpticalCharacterRecognizer) recognizer.get(),
        (PageFileStorage) storage.get(), (PageProcessor) processor.get(), (TextOrientationScanner) scanner.get());
  }

  public static GalleroSdkModule_ProvidesBusinessCardsProcessorFactory create(GalleroSdkModule module,
      Provider recognizer, Provider storage, Provider processor, Provider scanner) {
    return new GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(module, recognizer, storage, processor, scanner);
  }

  /**
   * Static entry for callers that already hold the four resolved values. The module's result goes
   * through Preconditions.checkNotNullFromProvides before the cast.
   */
  public static BusinessCardsImageProcessor providesBusinessCardsProcessor(GalleroSdkModule module,
      OpticalCharacterRecognizer recognizer, PageFileStorage storage, PageProcessor processor,
      TextOrientationScanner scanner) {
    return (BusinessCardsImageProcessor) Preconditions.checkNotNullFromProvides(module.providesBusinessCardsProcessor(recognizer, storage, processor, scanner));
  }
}
