/*
 * Supplies the check-recognizer ResultStorage by calling the module's parameterless
 * provideCheckRecognizerResultStorage on every get(), so any sharing of one storage instance is
 * decided by the module, not by this class.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultStorage;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory implements Provider {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    return provideCheckRecognizerResultStorage(module);
  }

  public static GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory(module);
  }

  /**
   * A null storage from the module is turned into a NullPointerException by
   * checkNotNullFromProvides.
   */
  public static ResultStorage<Object> provideCheckRecognizerResultStorage(GalleroSdkModule instance) {
    return (ResultStorage<Object>) Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultStorage());
  }
}
