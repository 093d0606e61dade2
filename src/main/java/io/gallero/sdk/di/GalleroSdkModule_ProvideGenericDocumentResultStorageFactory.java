/*
 * Returns the generic-document ResultStorage made by the module's no-argument
 * provideGenericDocumentResultStorage. The factory holds only the module and calls it again on
 * each get().
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultStorage;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideGenericDocumentResultStorageFactory implements Provider {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideGenericDocumentResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public ResultStorage<Object> get() {
    return provideGenericDocumentResultStorage(module);
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultStorageFactory create(
      GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideGenericDocumentResultStorageFactory(module);
  }

  /**
   * checkNotNullFromProvides turns a null storage into a NullPointerException rather than handing
   * null to the caller.
   */
  public static ResultStorage<Object> provideGenericDocumentResultStorage(GalleroSdkModule instance) {
    return (ResultStorage<Object>) Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultStorage());
  }
}
