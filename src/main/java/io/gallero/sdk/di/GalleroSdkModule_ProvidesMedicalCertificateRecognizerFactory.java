package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;

import j7.a_2;

import l6.e_2;

/**
 * Builds a MedicalCertificateRecognizer from a SapManager provider and a BlobManager provider.
 */
public final class GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 manager;

  private final a_2 blobManager;

  public GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(GalleroSdkModule module,
      a_2 manager, a_2 blobManager) {
    this.module = module;
    this.manager = manager;
    this.blobManager = blobManager;
  }

  /**
   * Both providers are resolved anew on each call, manager first. Both fields are typed a_2, so
   * swapping them compiles but fails here at runtime.
   */
  @Override
  public MedicalCertificateRecognizer get() {
    return providesMedicalCertificateRecognizer(module, (SapManager) manager.get(), (BlobManager) blobManager.get());
  }

  public static GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory create(
      GalleroSdkModule module, a_2 manager,
      a_2 blobManager) {
    return new GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(module, manager, blobManager);
  }

  public static MedicalCertificateRecognizer providesMedicalCertificateRecognizer(
      GalleroSdkModule module, SapManager manager, BlobManager blobManager) {
    return (MedicalCertificateRecognizer) e_2.e(module.providesMedicalCertificateRecognizer(manager, blobManager));
  }
}
