/*
 * Supplies TextRecognition from a SapManager and a config that is resolved lazily. get() fetches
 * the SapManager eagerly but wraps the config provider in a Lazy, so the module's
 * providesTextRecognition method decides if and when the config is built.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.ocr.process.TextRecognition;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesTextRecognitionFactory implements Provider<TextRecognition> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * Held as a raw Provider, so the config's type is not checked here and it reaches the module as
   * an untyped Lazy.
   */
  private final Provider configProvider;

  public GalleroSdkModule_ProvidesTextRecognitionFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider configProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public TextRecognition get() {
    // DoubleCheck.lazy makes a new Lazy on each get() call; within one Lazy, configProvider is
    // called at most once and its value is cached.
    return providesTextRecognition(module, sapManagerProvider.get(), DoubleCheck.lazy(configProvider));
  }

  public static GalleroSdkModule_ProvidesTextRecognitionFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider configProvider) {
    return new GalleroSdkModule_ProvidesTextRecognitionFactory(module, sapManagerProvider, configProvider);
  }

  public static TextRecognition providesTextRecognition(GalleroSdkModule instance,
      SapManager sapManager, Lazy config) {
    return Preconditions.checkNotNullFromProvides(instance.providesTextRecognition(sapManager, config));
  }
}
