/*
 * Produces a JpegComposer from a DocumentStoreStrategy and a PageFileStorage. Both are obtained
 * from providers on each get() call and passed to the module's provideJpegComposer.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideJpegComposerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider documentStoreStrategyProvider;

  private final Provider pageFileStorageProvider;

  /**
   * Stores references only; the strategy and the page storage are not resolved at construction.
   */
  public GalleroSdkModule_ProvideJpegComposerFactory(GalleroSdkModule module,
      Provider documentStoreStrategyProvider, Provider pageFileStorageProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
  }

  @Override
  public JpegComposer get() {
    // The strategy is fetched before the page storage. Each call fetches both again, so any
    // sharing of them is decided by the providers.
    return provideJpegComposer(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (PageFileStorage) pageFileStorageProvider.get());
  }

  public static GalleroSdkModule_ProvideJpegComposerFactory create(GalleroSdkModule module,
      Provider documentStoreStrategyProvider, Provider pageFileStorageProvider) {
    return new GalleroSdkModule_ProvideJpegComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
   * always receive a composer.
   */
  public static JpegComposer provideJpegComposer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage) {
    return (JpegComposer) Preconditions.checkNotNullFromProvides(instance.provideJpegComposer(documentStoreStrategy, pageFileStorage));
  }
}
