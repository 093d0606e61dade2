/*
 * Builds a BlobStoreStrategy from the Application and SharedPreferences, both read from their
 * Providers on each get(). The module result is checked for null. BlobStoreStrategy is an input to
 * the blob factory, blob manager, OCR PDF renderer and text recognizer factories in this package.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesBlobStoreStrategyFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider applicationProvider;

  private final Provider sharedPreferencesProvider;

  public GalleroSdkModule_ProvidesBlobStoreStrategyFactory(GalleroSdkModule module,
      Provider applicationProvider,
      Provider sharedPreferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BlobStoreStrategy get() {
    // Both providers are read again on each call, and each Object result is cast to the module's
    // parameter type.
    return providesBlobStoreStrategy(module, (Application) applicationProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobStoreStrategyFactory create(GalleroSdkModule module,
      Provider applicationProvider,
      Provider sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobStoreStrategyFactory(module, applicationProvider, sharedPreferencesProvider);
  }

  public static BlobStoreStrategy providesBlobStoreStrategy(GalleroSdkModule instance,
      Application application, SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return (BlobStoreStrategy) Preconditions.checkNotNullFromProvides(instance.providesBlobStoreStrategy(application, sharedPreferences));
  }
}
