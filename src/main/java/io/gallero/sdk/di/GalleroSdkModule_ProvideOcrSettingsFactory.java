/*
 * Hands out the OcrSettings returned by GalleroSdkModule.provideOcrSettings, which takes no
 * inputs, so this factory holds only the module.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ocr.intelligence.OcrSettings;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideOcrSettingsFactory implements Provider {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideOcrSettingsFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public OcrSettings get() {
    // Nothing is stored between calls, so whether callers share one OcrSettings depends on the
    // module or an outer scope.
    return provideOcrSettings(module);
  }

  public static GalleroSdkModule_ProvideOcrSettingsFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideOcrSettingsFactory(module);
  }

  public static OcrSettings provideOcrSettings(GalleroSdkModule instance) {
    // The module's value goes through Preconditions.checkNotNullFromProvides before the cast.
    return (OcrSettings) Preconditions.checkNotNullFromProvides(instance.provideOcrSettings());
  }
}
