/*
 * Provides a GenericTextRecognizer by drawing a SapManager and a BlobManager from their providers
 * on every get() and passing them to the module's provideGenericTextScanner.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.generictext.GenericTextRecognizer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideGenericTextScannerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider sapManagerProvider;

  private final Provider blobManagerProvider;

  /**
   * Only records the providers, so no SapManager or BlobManager is obtained until the first get().
   */
  public GalleroSdkModule_ProvideGenericTextScannerFactory(GalleroSdkModule module,
      Provider sapManagerProvider, Provider blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public GenericTextRecognizer get() {
    // The SapManager provider is called first and the BlobManager provider second. A value of the
    // wrong type fails its cast with ClassCastException before the module runs.
    return provideGenericTextScanner(module, (SapManager) sapManagerProvider.get(), (BlobManager) blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericTextScannerFactory create(GalleroSdkModule module,
      Provider sapManagerProvider, Provider blobManagerProvider) {
    return new GalleroSdkModule_ProvideGenericTextScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  /**
   * Static path used by get(); a null recognizer from the module throws NullPointerException via
   * checkNotNullFromProvides.
   */
  public static GenericTextRecognizer provideGenericTextScanner(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return (GenericTextRecognizer) Preconditions.checkNotNullFromProvides(instance.provideGenericTextScanner(sapManager, blobManager));
  }
}
