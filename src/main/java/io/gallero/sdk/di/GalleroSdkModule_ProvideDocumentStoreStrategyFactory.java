/*
 * Assembles a DocumentStoreStrategy from a Context and SharedPreferences. Both are fetched from
 * providers whenever get() is called and passed to the module's provideDocumentStoreStrategy.
 */
package io.gallero.sdk.di;

import android.content.Context;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideDocumentStoreStrategyFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider contextProvider;

  private final Provider sharedPreferencesProvider;

  public GalleroSdkModule_ProvideDocumentStoreStrategyFactory(GalleroSdkModule module,
      Provider contextProvider, Provider sharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DocumentStoreStrategy get() {
    // The context is fetched before the preferences, and each call repeats both lookups. Whether
    // callers see one shared strategy depends on the providers and the module, not on this
    // factory.
    return provideDocumentStoreStrategy(module, (Context) contextProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvideDocumentStoreStrategyFactory create(GalleroSdkModule module,
      Provider contextProvider, Provider sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideDocumentStoreStrategyFactory(module, contextProvider, sharedPreferencesProvider);
  }

  /**
   * Static form for callers that hold both values. checkNotNullFromProvides throws
   * NullPointerException when the module returns null.
   */
  public static DocumentStoreStrategy provideDocumentStoreStrategy(GalleroSdkModule instance,
      Context context, SharedPreferences sharedPreferences) {
    return (DocumentStoreStrategy) Preconditions.checkNotNullFromProvides(instance.provideDocumentStoreStrategy(context, sharedPreferences));
  }
}
