package io.gallero.sdk.di;

import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;

import j7.a_2;

import l6.e_2;

/**
 * Builds the Cleaner from the document store strategy and both page storage processors, regular
 * and draft.
 */
public final class GalleroSdkModule_ProvideCleanerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 documentStoreStrategyProvider;

  private final a_2 pageStorageProcessorProvider;

  private final a_2 draftPageStorageProcessorProvider;

  public GalleroSdkModule_ProvideCleanerFactory(GalleroSdkModule module,
      a_2 documentStoreStrategyProvider,
      a_2 pageStorageProcessorProvider,
      a_2 draftPageStorageProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  @Override
  public Cleaner get() {
    // Providers are asked in the order strategy, page storage, draft page storage, the same order
    // as provideCleaner's parameters. The casts are the only check that each provider yields the
    // expected type.
    return provideCleaner(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (PageStorageProcessor) pageStorageProcessorProvider.get(), (DraftPageStorageProcessor) draftPageStorageProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideCleanerFactory create(GalleroSdkModule module,
      a_2 documentStoreStrategyProvider,
      a_2 pageStorageProcessorProvider,
      a_2 draftPageStorageProcessorProvider) {
    return new GalleroSdkModule_ProvideCleanerFactory(module, documentStoreStrategyProvider, pageStorageProcessorProvider, draftPageStorageProcessorProvider);
  }

  public static Cleaner provideCleaner(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageStorageProcessor pageStorageProcessor,
      DraftPageStorageProcessor draftPageStorageProcessor) {
    return (Cleaner) e_2.e(instance.provideCleaner(documentStoreStrategy, pageStorageProcessor, draftPageStorageProcessor));
  }
}
