/*
 * Produces a BlobManager from a blob store strategy, an AssetManager and a BlobFactory through
 * GalleroSdkModule.providesBlobManager. The BlobFactory input is the type that
 * GalleroSdkModule_ProvidesBlobFactoryFactory makes, and the resulting BlobManager is the blob
 * manager input of the OcrComposer factory.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesBlobManagerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider blobStoreStrategyProvider;

  private final Provider assetManagerProvider;

  private final Provider blobFactoryProvider;

  /**
   * The parameter order here is strategy, asset manager, then blob factory. Because the fields are
   * raw Providers, a swapped argument compiles and then fails with ClassCastException at get().
   */
  public GalleroSdkModule_ProvidesBlobManagerFactory(GalleroSdkModule module,
      Provider blobStoreStrategyProvider,
      Provider assetManagerProvider, Provider blobFactoryProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  @Override
  public BlobManager get() {
    // Every call reads all three providers and reaches the module again; nothing is cached.
    return providesBlobManager(module, (BlobStoreStrategy) blobStoreStrategyProvider.get(), (AssetManager) assetManagerProvider.get(), (BlobFactory) blobFactoryProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobManagerFactory create(GalleroSdkModule module,
      Provider blobStoreStrategyProvider,
      Provider assetManagerProvider, Provider blobFactoryProvider) {
    return new GalleroSdkModule_ProvidesBlobManagerFactory(module, blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
  }

  public static BlobManager providesBlobManager(GalleroSdkModule instance,
      BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFactory blobFactory) {
    // A null BlobManager from the module makes checkNotNullFromProvides throw
    // NullPointerException.
    return (BlobManager) Preconditions.checkNotNullFromProvides(instance.providesBlobManager(blobStoreStrategy, assetManager, blobFactory));
  }
}
