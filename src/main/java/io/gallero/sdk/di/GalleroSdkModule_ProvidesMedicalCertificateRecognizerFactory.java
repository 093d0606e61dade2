/*
 * Supplies a MedicalCertificateRecognizer from a SapManager and a BlobManager. get() resolves both
 * and delegates to the static method, which calls the module and rejects a null result. Nothing is
 * cached, so every get() asks the module again.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider manager;

  private final Provider blobManager;

  /**
   * Stores both providers unresolved; the argument order must match create and get().
   */
  public GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(GalleroSdkModule module,
      Provider manager, Provider blobManager) {
    this.module = module;
    this.manager = manager;
    this.blobManager = blobManager;
  }

  /**
   * Both providers are resolved anew on each call, manager first. Both fields are typed Provider, so
   * swapping them compiles but fails here at runtime.
   */
  @Override
  public MedicalCertificateRecognizer get() {
    return providesMedicalCertificateRecognizer(module, (SapManager) manager.get(), (BlobManager) blobManager.get());
  }

  /**
   * Factory method that forwards its arguments unchanged to the constructor.
   */
  public static GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory create(
      GalleroSdkModule module, Provider manager,
      Provider blobManager) {
    return new GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(module, manager, blobManager);
  }

  /**
   * Callers holding resolved values can use this directly; the module's result passes
   * checkNotNullFromProvides and is cast to MedicalCertificateRecognizer.
   */
  public static MedicalCertificateRecognizer providesMedicalCertificateRecognizer(
      GalleroSdkModule module, SapManager manager, BlobManager blobManager) {
    return (MedicalCertificateRecognizer) Preconditions.checkNotNullFromProvides(module.providesMedicalCertificateRecognizer(manager, blobManager));
  }
}
