package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import inject.InstanceProvider;

import checks.NullChecks;

/**
 * Builds a SimpleComposer from four provided dependencies and holds no instance, so each get()
 * rebuilds the whole argument list.
 */
public final class GalleroSdkModule_ProvideSimpleComposerFactory implements InstanceProvider {
  private final GalleroSdkModule module;

  private final InstanceProvider documentStoreStrategyProvider;

  private final InstanceProvider pageFileStorageProvider;

  private final InstanceProvider composerCacheProvider;

  private final InstanceProvider fileIOProcessorProvider;

  /**
   * The order is document store strategy, page file storage, composer cache, then file I/O
   * processor. A swap still compiles, because all providers have the same raw type.
   */
  public GalleroSdkModule_ProvideSimpleComposerFactory(GalleroSdkModule module,
      InstanceProvider documentStoreStrategyProvider,
      InstanceProvider pageFileStorageProvider,
      InstanceProvider composerCacheProvider,
      InstanceProvider fileIOProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.composerCacheProvider = composerCacheProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public SimpleComposer get() {
    // Each cast checks one provider's output at the time of the call, and a null passes straight
    // through to the module.
    return provideSimpleComposer(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (PageFileStorage) pageFileStorageProvider.get(), (ComposerCache) composerCacheProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideSimpleComposerFactory create(GalleroSdkModule module,
      InstanceProvider documentStoreStrategyProvider,
      InstanceProvider pageFileStorageProvider,
      InstanceProvider composerCacheProvider,
      InstanceProvider fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideSimpleComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider, composerCacheProvider, fileIOProcessorProvider);
  }

  public static SimpleComposer provideSimpleComposer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage,
      ComposerCache composerCache, FileIOProcessor fileIOProcessor) {
    return (SimpleComposer) NullChecks.requireNonNull(instance.provideSimpleComposer(documentStoreStrategy, pageFileStorage, composerCache, fileIOProcessor));
  }
}
