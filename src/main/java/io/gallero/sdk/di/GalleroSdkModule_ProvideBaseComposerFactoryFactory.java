package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;

import j7.a_2;

import l6.e_2;

/**
 * Combines a SimpleComposer and a JpegComposer into one BaseComposerFactory through the module.
 */
public final class GalleroSdkModule_ProvideBaseComposerFactoryFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 simpleComposerProvider;

  private final a_2 jpegComposerProvider;

  public GalleroSdkModule_ProvideBaseComposerFactoryFactory(GalleroSdkModule module,
      a_2 simpleComposerProvider, a_2 jpegComposerProvider) {
    this.module = module;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  @Override
  public BaseComposerFactory get() {
    // Both composers are fetched again on every call, simple before JPEG, matching the parameter
    // order of provideBaseComposerFactory. Swapped providers fail at the casts.
    return provideBaseComposerFactory(module, (SimpleComposer) simpleComposerProvider.get(), (JpegComposer) jpegComposerProvider.get());
  }

  public static GalleroSdkModule_ProvideBaseComposerFactoryFactory create(GalleroSdkModule module,
      a_2 simpleComposerProvider, a_2 jpegComposerProvider) {
    return new GalleroSdkModule_ProvideBaseComposerFactoryFactory(module, simpleComposerProvider, jpegComposerProvider);
  }

  public static BaseComposerFactory provideBaseComposerFactory(GalleroSdkModule instance,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    return (BaseComposerFactory) e_2.e(instance.provideBaseComposerFactory(simpleComposer, jpegComposer));
  }
}
