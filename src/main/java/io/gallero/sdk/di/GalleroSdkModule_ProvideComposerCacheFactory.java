package io.gallero.sdk.di;

import android.content.Context;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

import j7.a_2;

import l6.e_2;

/**
 * Cache built from a Context alone. The factory does not keep the cache, so each get() asks the
 * module again and any sharing is the module's choice.
 */
public final class GalleroSdkModule_ProvideComposerCacheFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 contextProvider;

  public GalleroSdkModule_ProvideComposerCacheFactory(GalleroSdkModule module,
      a_2 contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ComposerCache get() {
    return provideComposerCache(module, (Context) contextProvider.get());
  }

  public static GalleroSdkModule_ProvideComposerCacheFactory create(GalleroSdkModule module,
      a_2 contextProvider) {
    return new GalleroSdkModule_ProvideComposerCacheFactory(module, contextProvider);
  }

  public static ComposerCache provideComposerCache(GalleroSdkModule instance, Context context) {
    return (ComposerCache) e_2.e(instance.provideComposerCache(context));
  }
}
