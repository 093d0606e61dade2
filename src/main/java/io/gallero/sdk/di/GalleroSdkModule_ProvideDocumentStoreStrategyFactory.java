package io.gallero.sdk.di;

import android.content.Context;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.DocumentStoreStrategy;

import j7.a_2;

import l6.e_2;

/**
 * Several factories here take a DocumentStoreStrategy provider: cleaner, draft extractor, JPEG
 * composer and PDF renderer. This strategy must be buildable before any of them.
 */
public final class GalleroSdkModule_ProvideDocumentStoreStrategyFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 contextProvider;

  private final a_2 sharedPreferencesProvider;

  public GalleroSdkModule_ProvideDocumentStoreStrategyFactory(GalleroSdkModule module,
      a_2 contextProvider, a_2 sharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DocumentStoreStrategy get() {
    // Context is resolved before SharedPreferences on every call.
    return provideDocumentStoreStrategy(module, (Context) contextProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvideDocumentStoreStrategyFactory create(GalleroSdkModule module,
      a_2 contextProvider, a_2 sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideDocumentStoreStrategyFactory(module, contextProvider, sharedPreferencesProvider);
  }

  public static DocumentStoreStrategy provideDocumentStoreStrategy(GalleroSdkModule instance,
      Context context, SharedPreferences sharedPreferences) {
    return (DocumentStoreStrategy) e_2.e(instance.provideDocumentStoreStrategy(context, sharedPreferences));
  }
}
