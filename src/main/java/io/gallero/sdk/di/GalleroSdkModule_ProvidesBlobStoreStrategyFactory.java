package io.gallero.sdk.di;

import android.app.Application;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.BlobStoreStrategy;

import inject.InstanceProvider;

import checks.NullChecks;

/**
 * Builds a BlobStoreStrategy from the Application and SharedPreferences and keeps no instance.
 * Sharing one strategy across consumers is left to the providers.
 */
public final class GalleroSdkModule_ProvidesBlobStoreStrategyFactory implements InstanceProvider {
  private final GalleroSdkModule module;

  private final InstanceProvider applicationProvider;

  private final InstanceProvider sharedPreferencesProvider;

  public GalleroSdkModule_ProvidesBlobStoreStrategyFactory(GalleroSdkModule module,
      InstanceProvider applicationProvider,
      InstanceProvider sharedPreferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BlobStoreStrategy get() {
    // The Application provider is queried before the preferences provider. Each cast fails with
    // ClassCastException if the wiring supplies another type.
    return providesBlobStoreStrategy(module, (Application) applicationProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobStoreStrategyFactory create(GalleroSdkModule module,
      InstanceProvider applicationProvider,
      InstanceProvider sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobStoreStrategyFactory(module, applicationProvider, sharedPreferencesProvider);
  }

  public static BlobStoreStrategy providesBlobStoreStrategy(GalleroSdkModule instance,
      Application application, SharedPreferences sharedPreferences) {
    return (BlobStoreStrategy) NullChecks.requireNonNull(instance.providesBlobStoreStrategy(application, sharedPreferences));
  }
}
