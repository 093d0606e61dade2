/*
 * Supplies a BlobsStorage built by GalleroSdkModule.providesBlobsStorage from SharedPreferences,
 * which are read from a Provider on each get(); the result is the BlobsStorage input of the
 * BlobFactory factory.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import io.gallero.sdk.connectivity.BlobsStorage;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesBlobsStorageFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider sharedPreferencesProvider;

  public GalleroSdkModule_ProvidesBlobsStorageFactory(GalleroSdkModule module,
      Provider sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BlobsStorage get() {
    // No result is kept, so each get() asks the module again.
    return providesBlobsStorage(module, (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobsStorageFactory create(GalleroSdkModule module,
      Provider sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobsStorageFactory(module, sharedPreferencesProvider);
  }

  public static BlobsStorage providesBlobsStorage(GalleroSdkModule instance,
      SharedPreferences sharedPreferences) {
    // A null from the module makes checkNotNullFromProvides throw NullPointerException.
    return (BlobsStorage) Preconditions.checkNotNullFromProvides(instance.providesBlobsStorage(sharedPreferences));
  }
}
