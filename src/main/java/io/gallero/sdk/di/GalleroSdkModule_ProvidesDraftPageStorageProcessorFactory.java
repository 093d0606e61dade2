/*
 * Supplies a DraftPageStorageProcessor from six dependencies: a contour detector, draft and
 * regular page storage, storage settings, an image processor and an image file I/O processor.
 * get() resolves them all, casts each to its type, and passes them to the module, whose result
 * must be non-null. Nothing is cached, so every get() calls the module again with freshly resolved
 * inputs.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider detector;

  private final Provider draftStorage;

  private final Provider pageStorage;

  private final Provider settings;

  private final Provider processor;

  private final Provider fileIOProcessor;

  /**
   * All six providers share the type Provider. The order detector, draftStorage, pageStorage, settings,
   * processor, fileIOProcessor must match in the constructor, create and get, or get() fails with
   * a ClassCastException.
   */
  public GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(GalleroSdkModule module,
      Provider detector, Provider draftStorage, Provider pageStorage,
      Provider settings, Provider processor,
      Provider fileIOProcessor) {
    this.module = module;
    this.detector = detector;
    this.draftStorage = draftStorage;
    this.pageStorage = pageStorage;
    this.settings = settings;
    this.processor = processor;
    this.fileIOProcessor = fileIOProcessor;
  }

  /**
   * Each call resolves all six providers left to right, detector first and fileIOProcessor last,
   * before the module runs; if any provider throws, the module is not called.
   */
  @Override
  public DraftPageStorageProcessor get() {
    return providesDraftPageStorageProcessor(module, (ContourDetector) detector.get(),
        (DraftPageStorage) draftStorage.get(), (PageStorage) pageStorage.get(), (PageStorageSettings) settings.get(),
        (ImageProcessor) processor.get(), (ImageFileIOProcessor) fileIOProcessor.get());
  }

  /**
   * Same six-argument order as the constructor; create only wraps the constructor and resolves
   * nothing.
   */
  public static GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory create(
      GalleroSdkModule module, Provider detector,
      Provider draftStorage, Provider pageStorage,
      Provider settings, Provider processor,
      Provider fileIOProcessor) {
    return new GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(module, detector, draftStorage, pageStorage, settings, processor, fileIOProcessor);
  }

  /**
   * Usable without providers when all six values are already resolved; the module's return is
   * null-checked, then cast to DraftPageStorageProcessor.
   */
  public static DraftPageStorageProcessor providesDraftPageStorageProcessor(
      GalleroSdkModule module, ContourDetector detector, DraftPageStorage draftStorage,
      PageStorage pageStorage, PageStorageSettings settings, ImageProcessor processor,
      ImageFileIOProcessor fileIOProcessor) {
    return (DraftPageStorageProcessor) Preconditions.checkNotNullFromProvides(module.providesDraftPageStorageProcessor(detector, draftStorage, pageStorage, settings, processor, fileIOProcessor));
  }
}
