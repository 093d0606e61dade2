/*
 * Adapts GalleroSdkModule.ocrRecogniser to Provider<OpticalCharacterRecognizer>. It holds the
 * module and four dependency providers, and each get() reads all four and calls the module again,
 * with no caching. The static ocrRecogniser method makes the call and null-checks the result.
 * DaggerSdkComponent's ocrRecogniser() calls that static method directly with values it builds
 * itself.
 */
package io.gallero.sdk.di;

import android.content.Context;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.process.TextRecognition;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_OcrRecogniserFactory implements Provider<OpticalCharacterRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<TextRecognition> textRecognitionProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_OcrRecogniserFactory(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SapManager> sapManagerProvider,
      Provider<TextRecognition> textRecognitionProvider,
      Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.textRecognitionProvider = textRecognitionProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public OpticalCharacterRecognizer get() {
    // Reads each provider on every call, in argument order: context, SapManager, TextRecognition,
    // BlobManager.
    return ocrRecogniser(module, contextProvider.get(), sapManagerProvider.get(), textRecognitionProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_OcrRecogniserFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SapManager> sapManagerProvider,
      Provider<TextRecognition> textRecognitionProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_OcrRecogniserFactory(module, contextProvider, sapManagerProvider, textRecognitionProvider, blobManagerProvider);
  }

  public static OpticalCharacterRecognizer ocrRecogniser(GalleroSdkModule instance, Context context,
      SapManager sapManager, TextRecognition textRecognition, BlobManager blobManager) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.ocrRecogniser(context, sapManager, textRecognition, blobManager));
  }
}
