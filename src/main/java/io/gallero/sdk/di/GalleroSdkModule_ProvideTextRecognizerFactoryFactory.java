/*
 * Assembles a TextRecognizerFactory from nine inputs, the most of any factory here: a SAP manager,
 * an OCR PDF renderer, document and blob store strategies, a simple composer, page file storage, a
 * file IO processor, OCR settings and a bitmap binarizer. get() reads each Provider once, in the
 * module's parameter order, and passes the values to GalleroSdkModule.provideTextRecognizerFactory
 * through the static helper. Several inputs have the types made by other factories in this
 * package, namely the renderer, composer, settings and binarizer. The stores, file IO and
 * binarizer are requested here directly even though the renderer and composer factories take them
 * as well.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideTextRecognizerFactoryFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider sapManagerProvider;

  /**
   * If this provider comes from GalleroSdkModule_ProvideOcrPdfRendererFactory, the renderer has
   * already consumed its own binarizer, stores, page storage, file IO and composer cache. The
   * binarizer and stores held here are separate providers.
   */
  private final Provider ocrPdfRendererProvider;

  private final Provider documentStoreStrategyProvider;

  private final Provider simpleComposerProvider;

  private final Provider blobStoreStrategyProvider;

  private final Provider pageFileStorageProvider;

  private final Provider fileIOProcessorProvider;

  private final Provider ocrSettingsProvider;

  /**
   * Yields the same OcrPdfRenderer.BitmapBinarizer type as
   * GalleroSdkModule_ProvidesBitmapBinarizerFactory.
   */
  private final Provider bitmapBinarizerProvider;

  /**
   * With ten raw Provider arguments, any two swapped providers compile but fail with
   * ClassCastException on the first get(), so the order must follow the field list.
   */
  public GalleroSdkModule_ProvideTextRecognizerFactoryFactory(GalleroSdkModule module,
      Provider sapManagerProvider,
      Provider ocrPdfRendererProvider,
      Provider documentStoreStrategyProvider,
      Provider simpleComposerProvider,
      Provider blobStoreStrategyProvider,
      Provider pageFileStorageProvider,
      Provider fileIOProcessorProvider,
      Provider ocrSettingsProvider,
      Provider bitmapBinarizerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.ocrPdfRendererProvider = ocrPdfRendererProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  @Override
  public TextRecognizerFactory get() {
    // Nine provider reads happen on every call and nothing is cached, so each get() asks the
    // module for a fresh result.
    return provideTextRecognizerFactory(module, (SapManager) sapManagerProvider.get(), (OcrPdfRenderer) ocrPdfRendererProvider.get(), (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (SimpleComposer) simpleComposerProvider.get(), (BlobStoreStrategy) blobStoreStrategyProvider.get(), (PageFileStorage) pageFileStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get(), (OcrSettings) ocrSettingsProvider.get(), (OcrPdfRenderer.BitmapBinarizer) bitmapBinarizerProvider.get());
  }

  /**
   * Same ten arguments in the same order as the constructor, with no extra checks.
   */
  public static GalleroSdkModule_ProvideTextRecognizerFactoryFactory create(GalleroSdkModule module,
      Provider sapManagerProvider,
      Provider ocrPdfRendererProvider,
      Provider documentStoreStrategyProvider,
      Provider simpleComposerProvider,
      Provider blobStoreStrategyProvider,
      Provider pageFileStorageProvider,
      Provider fileIOProcessorProvider,
      Provider ocrSettingsProvider,
      Provider bitmapBinarizerProvider) {
    return new GalleroSdkModule_ProvideTextRecognizerFactoryFactory(module, sapManagerProvider, ocrPdfRendererProvider, documentStoreStrategyProvider, simpleComposerProvider, blobStoreStrategyProvider, pageFileStorageProvider, fileIOProcessorProvider, ocrSettingsProvider, bitmapBinarizerProvider);
  }

  /**
   * Static entry that bypasses the providers; if the module returns null, NullPointerException is
   * raised instead of the caller receiving null.
   */
  public static TextRecognizerFactory provideTextRecognizerFactory(GalleroSdkModule instance,
      SapManager sapManager, OcrPdfRenderer ocrPdfRenderer,
      DocumentStoreStrategy documentStoreStrategy, SimpleComposer simpleComposer,
      BlobStoreStrategy blobStoreStrategy, PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor, OcrSettings ocrSettings,
      OcrPdfRenderer.BitmapBinarizer bitmapBinarizer) {
    // The module's result goes through Preconditions.checkNotNullFromProvides before the cast to
    // TextRecognizerFactory.
    return (TextRecognizerFactory) Preconditions.checkNotNullFromProvides(instance.provideTextRecognizerFactory(sapManager, ocrPdfRenderer, documentStoreStrategy, simpleComposer, blobStoreStrategy, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer));
  }
}
