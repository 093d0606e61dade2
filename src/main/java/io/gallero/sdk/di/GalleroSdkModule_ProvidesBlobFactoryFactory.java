/*
 * Builds a BlobFactory from a blob store strategy, a BlobsStorage and an AssetManager, each read
 * from its Provider when get() runs. The static helper calls GalleroSdkModule.providesBlobFactory
 * and rejects a null result. BlobFactory is the input type of
 * GalleroSdkModule_ProvidesBlobManagerFactory's blobFactoryProvider, and BlobsStorage is the type
 * that GalleroSdkModule_ProvidesBlobsStorageFactory returns.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesBlobFactoryFactory implements Provider {
  private final GalleroSdkModule module;

  /**
   * The BlobManager factory also takes a blob store strategy; whether both receive the same
   * instance depends on the providers passed in.
   */
  private final Provider blobStoreStrategyProvider;

  private final Provider blobsStorageProvider;

  private final Provider assetManagerProvider;

  public GalleroSdkModule_ProvidesBlobFactoryFactory(GalleroSdkModule module,
      Provider blobStoreStrategyProvider,
      Provider blobsStorageProvider,
      Provider assetManagerProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.blobsStorageProvider = blobsStorageProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public BlobFactory get() {
    // The three providers are read in the module's parameter order on each call, and the results
    // are cast from Object to their declared types.
    return providesBlobFactory(module, (BlobStoreStrategy) blobStoreStrategyProvider.get(), (BlobsStorage) blobsStorageProvider.get(), (AssetManager) assetManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobFactoryFactory create(GalleroSdkModule module,
      Provider blobStoreStrategyProvider,
      Provider blobsStorageProvider,
      Provider assetManagerProvider) {
    return new GalleroSdkModule_ProvidesBlobFactoryFactory(module, blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }

  public static BlobFactory providesBlobFactory(GalleroSdkModule instance,
      BlobStoreStrategy blobStoreStrategy, BlobsStorage blobsStorage,
      AssetManager assetManager) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return (BlobFactory) Preconditions.checkNotNullFromProvides(instance.providesBlobFactory(blobStoreStrategy, blobsStorage, assetManager));
  }
}
