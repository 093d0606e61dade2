/*
 * Builds a SimpleComposer from a document store strategy, page file storage, a composer cache and
 * a file IO processor. Each comes from its Provider when get() is called and goes to
 * GalleroSdkModule.provideSimpleComposer through the static helper. SimpleComposer is also the
 * type of the simpleComposerProvider inputs of the OcrComposer and TextRecognizerFactory factories
 * in this package.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideSimpleComposerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider documentStoreStrategyProvider;

  private final Provider pageFileStorageProvider;

  /**
   * The OcrPdfRenderer factory also takes a ComposerCache; whether both receive the same cache
   * depends on the providers supplied to each.
   */
  private final Provider composerCacheProvider;

  private final Provider fileIOProcessorProvider;

  /**
   * The providers are untyped, so the argument order must match the fields: a swap compiles but
   * fails with ClassCastException at get().
   */
  public GalleroSdkModule_ProvideSimpleComposerFactory(GalleroSdkModule module,
      Provider documentStoreStrategyProvider,
      Provider pageFileStorageProvider,
      Provider composerCacheProvider,
      Provider fileIOProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.composerCacheProvider = composerCacheProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public SimpleComposer get() {
    // All four providers are read on each call in the module method's parameter order, and the
    // composer is not cached here.
    return provideSimpleComposer(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (PageFileStorage) pageFileStorageProvider.get(), (ComposerCache) composerCacheProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideSimpleComposerFactory create(GalleroSdkModule module,
      Provider documentStoreStrategyProvider,
      Provider pageFileStorageProvider,
      Provider composerCacheProvider,
      Provider fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideSimpleComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider, composerCacheProvider, fileIOProcessorProvider);
  }

  public static SimpleComposer provideSimpleComposer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage,
      ComposerCache composerCache, FileIOProcessor fileIOProcessor) {
    // A null SimpleComposer from the module makes checkNotNullFromProvides throw
    // NullPointerException.
    return (SimpleComposer) Preconditions.checkNotNullFromProvides(instance.provideSimpleComposer(documentStoreStrategy, pageFileStorage, composerCache, fileIOProcessor));
  }
}
