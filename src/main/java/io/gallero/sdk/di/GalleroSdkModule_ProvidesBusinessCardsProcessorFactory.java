package io.gallero.sdk.di;

import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import j7.a_2;

import l6.e_2;

/**
 * Builds a BusinessCardsImageProcessor from four providers. Every field is typed a_2, so the
 * compiler cannot catch a provider passed in the wrong slot.
 */
public final class GalleroSdkModule_ProvidesBusinessCardsProcessorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 recognizer;

  private final a_2 storage;

  private final a_2 processor;

  private final a_2 scanner;

  public GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(GalleroSdkModule module,
      a_2 recognizer, a_2 storage, a_2 processor, a_2 scanner) {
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
      a_2 recognizer, a_2 storage, a_2 processor, a_2 scanner) {
    return new GalleroSdkModule_ProvidesBusinessCardsProcessorFactory(module, recognizer, storage, processor, scanner);
  }

  /**
   * Static entry for callers that already hold the four resolved values. The module's result goes
   * through e_2.e before the cast.
   */
  public static BusinessCardsImageProcessor providesBusinessCardsProcessor(GalleroSdkModule module,
      OpticalCharacterRecognizer recognizer, PageFileStorage storage, PageProcessor processor,
      TextOrientationScanner scanner) {
    return (BusinessCardsImageProcessor) e_2.e(module.providesBusinessCardsProcessor(recognizer, storage, processor, scanner));
  }
}
