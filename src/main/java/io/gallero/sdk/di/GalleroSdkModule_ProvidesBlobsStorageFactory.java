package io.gallero.sdk.di;

import android.content.SharedPreferences;

import io.gallero.sdk.connectivity.BlobsStorage;

import inject.InstanceProvider;

import checks.NullChecks;

/**
 * Builds BlobsStorage from SharedPreferences only, calling the module anew on every get().
 */
public final class GalleroSdkModule_ProvidesBlobsStorageFactory implements InstanceProvider {
  private final GalleroSdkModule module;

  private final InstanceProvider sharedPreferencesProvider;

  public GalleroSdkModule_ProvidesBlobsStorageFactory(GalleroSdkModule module,
      InstanceProvider sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BlobsStorage get() {
    // A null preferences value passes this cast unchanged, so it is the module that receives it.
    return providesBlobsStorage(module, (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobsStorageFactory create(GalleroSdkModule module,
      InstanceProvider sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobsStorageFactory(module, sharedPreferencesProvider);
  }

  public static BlobsStorage providesBlobsStorage(GalleroSdkModule instance,
      SharedPreferences sharedPreferences) {
    return (BlobsStorage) NullChecks.requireNonNull(instance.providesBlobsStorage(sharedPreferences));
  }
}
