/*
 * Supplies a BaseComposerFactory by taking one SimpleComposer and one JpegComposer from their
 * providers on each get() and passing both to the module's provideBaseComposerFactory; a null
 * result becomes an exception.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideBaseComposerFactoryFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider simpleComposerProvider;

  private final Provider jpegComposerProvider;

  public GalleroSdkModule_ProvideBaseComposerFactoryFactory(GalleroSdkModule module,
      Provider simpleComposerProvider, Provider jpegComposerProvider) {
    this.module = module;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  @Override
  public BaseComposerFactory get() {
    // Both composers are fetched fresh on each call, the simple one before the JPEG one; any reuse
    // across calls depends on how those providers are scoped.
    return provideBaseComposerFactory(module, (SimpleComposer) simpleComposerProvider.get(), (JpegComposer) jpegComposerProvider.get());
  }

  public static GalleroSdkModule_ProvideBaseComposerFactoryFactory create(GalleroSdkModule module,
      Provider simpleComposerProvider, Provider jpegComposerProvider) {
    return new GalleroSdkModule_ProvideBaseComposerFactoryFactory(module, simpleComposerProvider, jpegComposerProvider);
  }

  /**
   * Static entry for callers that already hold both composers. checkNotNullFromProvides makes a
   * null return from the module throw NullPointerException instead of passing it on.
   */
  public static BaseComposerFactory provideBaseComposerFactory(GalleroSdkModule instance,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    return (BaseComposerFactory) Preconditions.checkNotNullFromProvides(instance.provideBaseComposerFactory(simpleComposer, jpegComposer));
  }
}
