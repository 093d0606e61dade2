/*
 * Produces a Cleaner from three collaborators: the document store strategy, the page storage
 * processor and the draft page storage processor. Each is pulled from its own provider and handed,
 * in that order, to the module's provideCleaner. The static provideCleaner method is the common
 * end point for get() and for callers that already hold the three objects, and it rejects a null
 * result.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideCleanerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider documentStoreStrategyProvider;

  private final Provider pageStorageProcessorProvider;

  private final Provider draftPageStorageProcessorProvider;

  /**
   * Only stores references; no provider is called until get(), so creating the factory resolves
   * none of the storage collaborators.
   */
  public GalleroSdkModule_ProvideCleanerFactory(GalleroSdkModule module,
      Provider documentStoreStrategyProvider,
      Provider pageStorageProcessorProvider,
      Provider draftPageStorageProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  @Override
  public Cleaner get() {
    // Makes three provider calls per get(), in order: strategy, page storage, draft page storage.
    // A value of the wrong type fails its cast with ClassCastException before the module runs.
    return provideCleaner(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (PageStorageProcessor) pageStorageProcessorProvider.get(), (DraftPageStorageProcessor) draftPageStorageProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvideCleanerFactory create(GalleroSdkModule module,
      Provider documentStoreStrategyProvider,
      Provider pageStorageProcessorProvider,
      Provider draftPageStorageProcessorProvider) {
    return new GalleroSdkModule_ProvideCleanerFactory(module, documentStoreStrategyProvider, pageStorageProcessorProvider, draftPageStorageProcessorProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so a Cleaner
   * is always returned or an exception raised.
   */
  public static Cleaner provideCleaner(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageStorageProcessor pageStorageProcessor,
      DraftPageStorageProcessor draftPageStorageProcessor) {
    return (Cleaner) Preconditions.checkNotNullFromProvides(instance.provideCleaner(documentStoreStrategy, pageStorageProcessor, draftPageStorageProcessor));
  }
}
