/*
 * Supplies the medical-certificate ResultStorage by calling the module's parameterless
 * provideMedicalCertificateRecognizerResultStorage on each get(). No instance is cached here, so
 * reuse across calls depends on the module.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultStorage;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory implements Provider {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory(
      GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    return provideMedicalCertificateRecognizerResultStorage(module);
  }

  public static GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory(module);
  }

  /**
   * A null storage from the module makes checkNotNullFromProvides throw NullPointerException
   * instead of returning null.
   */
  public static ResultStorage<Object> provideMedicalCertificateRecognizerResultStorage(
      GalleroSdkModule instance) {
    return (ResultStorage<Object>) Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultStorage());
  }
}
