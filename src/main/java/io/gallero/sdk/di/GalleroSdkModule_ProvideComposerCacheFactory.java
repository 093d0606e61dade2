/*
 * Yields a ComposerCache built by the module's provideComposerCache from an Android Context, which
 * the context provider supplies on each get().
 */
package io.gallero.sdk.di;

import android.content.Context;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideComposerCacheFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider contextProvider;

  public GalleroSdkModule_ProvideComposerCacheFactory(GalleroSdkModule module,
      Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ComposerCache get() {
    // The context provider is not touched until this call, so building the factory never requires
    // a context.
    return provideComposerCache(module, (Context) contextProvider.get());
  }

  public static GalleroSdkModule_ProvideComposerCacheFactory create(GalleroSdkModule module,
      Provider contextProvider) {
    return new GalleroSdkModule_ProvideComposerCacheFactory(module, contextProvider);
  }

  /**
   * A null result from the module leads to a NullPointerException via checkNotNullFromProvides.
   */
  public static ComposerCache provideComposerCache(GalleroSdkModule instance, Context context) {
    return (ComposerCache) Preconditions.checkNotNullFromProvides(instance.provideComposerCache(context));
  }
}
