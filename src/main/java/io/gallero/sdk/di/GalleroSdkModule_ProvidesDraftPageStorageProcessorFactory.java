package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.ImageProcessor;

import j7.a_2;

import l6.e_2;

/**
 * Wires six dependencies into a DraftPageStorageProcessor.
 */
public final class GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 detector;

  private final a_2 draftStorage;

  private final a_2 pageStorage;

  private final a_2 settings;

  private final a_2 processor;

  private final a_2 fileIOProcessor;

  /**
   * All six providers share the type a_2. The order detector, draftStorage, pageStorage, settings,
   * processor, fileIOProcessor must match in the constructor, create and get, or get() fails with
   * a ClassCastException.
   */
  public GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(GalleroSdkModule module,
      a_2 detector, a_2 draftStorage, a_2 pageStorage,
      a_2 settings, a_2 processor,
      a_2 fileIOProcessor) {
    this.module = module;
    this.detector = detector;
    this.draftStorage = draftStorage;
    this.pageStorage = pageStorage;
    this.settings = settings;
    this.processor = processor;
    this.fileIOProcessor = fileIOProcessor;
  }

  /**
   * Each call resolves all six providers left to right before asking the module. An exception from
   * one provider stops the later ones from being resolved.
   */
  @Override
  public DraftPageStorageProcessor get() {
    return providesDraftPageStorageProcessor(module, (ContourDetector) detector.get(),
        (DraftPageStorage) draftStorage.get(), (PageStorage) pageStorage.get(), (PageStorageSettings) settings.get(),
        (ImageProcessor) processor.get(), (ImageFileIOProcessor) fileIOProcessor.get());
  }

  public static GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory create(
      GalleroSdkModule module, a_2 detector,
      a_2 draftStorage, a_2 pageStorage,
      a_2 settings, a_2 processor,
      a_2 fileIOProcessor) {
    return new GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(module, detector, draftStorage, pageStorage, settings, processor, fileIOProcessor);
  }

  public static DraftPageStorageProcessor providesDraftPageStorageProcessor(
      GalleroSdkModule module, ContourDetector detector, DraftPageStorage draftStorage,
      PageStorage pageStorage, PageStorageSettings settings, ImageProcessor processor,
      ImageFileIOProcessor fileIOProcessor) {
    return (DraftPageStorageProcessor) e_2.e(module.providesDraftPageStorageProcessor(detector, draftStorage, pageStorage, settings, processor, fileIOProcessor));
  }
}
