/*
 * Produces an OcrPdfRenderer from six inputs: document and blob store strategies, page file
 * storage, a bitmap binarizer, a file IO processor and a composer cache. get() pulls one value
 * from each Provider on every call and forwards them to GalleroSdkModule.provideOcrPdfRenderer
 * through the static helper, which checks the result for null. The binarizer input is the same
 * nested type that GalleroSdkModule_ProvidesBitmapBinarizerFactory returns. The composer cache and
 * file IO inputs are also used by the SimpleComposer factory.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideOcrPdfRendererFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider documentStoreStrategyProvider;

  private final Provider blobStoreStrategyProvider;

  private final Provider pageFileStorageProvider;

  /**
   * Yields OcrPdfRenderer.BitmapBinarizer values, the type that
   * GalleroSdkModule_ProvidesBitmapBinarizerFactory makes by wrapping an
   * ImageProcessorBitmapBinarizer.
   */
  private final Provider bitmapBinarizerProvider;

  private final Provider fileIOProcessorProvider;

  private final Provider composerCacheProvider;

  /**
   * The fields are raw Providers, so swapping two arguments still compiles and only fails with
   * ClassCastException on the first get().
   */
  public GalleroSdkModule_ProvideOcrPdfRendererFactory(GalleroSdkModule module,
      Provider documentStoreStrategyProvider,
      Provider blobStoreStrategyProvider,
      Provider pageFileStorageProvider,
      Provider bitmapBinarizerProvider,
      Provider fileIOProcessorProvider,
      Provider composerCacheProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.composerCacheProvider = composerCacheProvider;
  }

  @Override
  public OcrPdfRenderer get() {
    // Six lookups run on each call and nothing is kept between calls, so repeated get() calls
    // reach the module repeatedly.
    return provideOcrPdfRenderer(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (BlobStoreStrategy) blobStoreStrategyProvider.get(), (PageFileStorage) pageFileStorageProvider.get(), (OcrPdfRenderer.BitmapBinarizer) bitmapBinarizerProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get(), (ComposerCache) composerCacheProvider.get());
  }

  /**
   * Static counterpart to the constructor: it takes the same seven arguments in the same order and
   * adds no checks.
   */
  public static GalleroSdkModule_ProvideOcrPdfRendererFactory create(GalleroSdkModule module,
      Provider documentStoreStrategyProvider,
      Provider blobStoreStrategyProvider,
      Provider pageFileStorageProvider,
      Provider bitmapBinarizerProvider,
      Provider fileIOProcessorProvider,
      Provider composerCacheProvider) {
    return new GalleroSdkModule_ProvideOcrPdfRendererFactory(module, documentStoreStrategyProvider, blobStoreStrategyProvider, pageFileStorageProvider, bitmapBinarizerProvider, fileIOProcessorProvider, composerCacheProvider);
  }

  public static OcrPdfRenderer provideOcrPdfRenderer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, BlobStoreStrategy blobStoreStrategy,
      PageFileStorage pageFileStorage, OcrPdfRenderer.BitmapBinarizer bitmapBinarizer,
      FileIOProcessor fileIOProcessor, ComposerCache composerCache) {
    // A null from the module becomes a NullPointerException here instead of reaching the caller.
    return (OcrPdfRenderer) Preconditions.checkNotNullFromProvides(instance.provideOcrPdfRenderer(documentStoreStrategy, blobStoreStrategy, pageFileStorage, bitmapBinarizer, fileIOProcessor, composerCache));
  }
}
