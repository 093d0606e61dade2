package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;

import j7.a_2;

import l6.e_2;

/**
 * The JPEG composer depends on the store strategy and the page file storage. Both are resolved
 * again on every get().
 */
public final class GalleroSdkModule_ProvideJpegComposerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 documentStoreStrategyProvider;

  private final a_2 pageFileStorageProvider;

  public GalleroSdkModule_ProvideJpegComposerFactory(GalleroSdkModule module,
      a_2 documentStoreStrategyProvider, a_2 pageFileStorageProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
  }

  @Override
  public JpegComposer get() {
    // The strategy comes before page storage, matching provideJpegComposer. Swapped providers fail
    // at the casts with ClassCastException.
    return provideJpegComposer(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (PageFileStorage) pageFileStorageProvider.get());
  }

  public static GalleroSdkModule_ProvideJpegComposerFactory create(GalleroSdkModule module,
      a_2 documentStoreStrategyProvider, a_2 pageFileStorageProvider) {
    return new GalleroSdkModule_ProvideJpegComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider);
  }

  public static JpegComposer provideJpegComposer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage) {
    return (JpegComposer) e_2.e(instance.provideJpegComposer(documentStoreStrategy, pageFileStorage));
  }
}
