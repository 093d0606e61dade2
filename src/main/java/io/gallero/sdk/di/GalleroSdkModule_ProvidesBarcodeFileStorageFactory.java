/*
 * Supplies a BarcodeFileStorage by reading the Application from its Provider on each get() and
 * passing it to GalleroSdkModule.providesBarcodeFileStorage, then rejecting a null result.
 */
package io.gallero.sdk.di;

import android.app.Application;

import io.gallero.sdk.persistence.BarcodeFileStorage;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesBarcodeFileStorageFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider applicationProvider;

  public GalleroSdkModule_ProvidesBarcodeFileStorageFactory(GalleroSdkModule module,
      Provider applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BarcodeFileStorage get() {
    // The raw provider returns Object, so the Application cast is required; if the provider yields
    // another type, this throws ClassCastException.
    return providesBarcodeFileStorage(module, (Application) applicationProvider.get());
  }

  public static GalleroSdkModule_ProvidesBarcodeFileStorageFactory create(GalleroSdkModule module,
      Provider applicationProvider) {
    return new GalleroSdkModule_ProvidesBarcodeFileStorageFactory(module, applicationProvider);
  }

  public static BarcodeFileStorage providesBarcodeFileStorage(GalleroSdkModule instance,
      Application application) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return (BarcodeFileStorage) Preconditions.checkNotNullFromProvides(instance.providesBarcodeFileStorage(application));
  }
}
