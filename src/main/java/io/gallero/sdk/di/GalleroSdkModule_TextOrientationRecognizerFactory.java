/*
 * Produces a TextOrientationScanner that depends on both a SapManager and a BlobManager. get()
 * resolves the two providers, SapManager first, then calls the module's textOrientationRecognizer
 * method. The static helper wraps that call in Dagger's null check, so a missing scanner fails
 * with a NullPointerException.
 */
package io.gallero.sdk.di;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_TextOrientationRecognizerFactory implements Provider<TextOrientationScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_TextOrientationRecognizerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public TextOrientationScanner get() {
    // Argument order matters for the providers' side effects: if the SapManager provider throws,
    // the BlobManager provider is never called.
    return textOrientationRecognizer(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_TextOrientationRecognizerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_TextOrientationRecognizerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static TextOrientationScanner textOrientationRecognizer(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    return Preconditions.checkNotNullFromProvides(instance.textOrientationRecognizer(sapManager, blobManager));
  }
}
