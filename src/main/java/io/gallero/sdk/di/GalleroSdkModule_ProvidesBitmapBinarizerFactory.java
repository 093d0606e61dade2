/*
 * Converts an ImageProcessorBitmapBinarizer into the OcrPdfRenderer.BitmapBinarizer type through
 * GalleroSdkModule.providesBitmapBinarizer. Values of that type are the binarizer inputs of the
 * OCR PDF renderer and text recognizer factories in this package. The static helper checks the
 * module's result for null.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesBitmapBinarizerFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider imageProcessorBitmapBinarizerProvider;

  public GalleroSdkModule_ProvidesBitmapBinarizerFactory(GalleroSdkModule module,
      Provider imageProcessorBitmapBinarizerProvider) {
    this.module = module;
    this.imageProcessorBitmapBinarizerProvider = imageProcessorBitmapBinarizerProvider;
  }

  @Override
  public OcrPdfRenderer.BitmapBinarizer get() {
    // The concrete binarizer is fetched on each call, and the module is asked again each time
    // because this factory keeps no result.
    return providesBitmapBinarizer(module, (ImageProcessorBitmapBinarizer) imageProcessorBitmapBinarizerProvider.get());
  }

  public static GalleroSdkModule_ProvidesBitmapBinarizerFactory create(GalleroSdkModule module,
      Provider imageProcessorBitmapBinarizerProvider) {
    return new GalleroSdkModule_ProvidesBitmapBinarizerFactory(module, imageProcessorBitmapBinarizerProvider);
  }

  public static OcrPdfRenderer.BitmapBinarizer providesBitmapBinarizer(GalleroSdkModule instance,
      ImageProcessorBitmapBinarizer imageProcessorBitmapBinarizer) {
    // The declared result is the nested interface type, so callers see only
    // OcrPdfRenderer.BitmapBinarizer; a null from the module throws NullPointerException.
    return (OcrPdfRenderer.BitmapBinarizer) Preconditions.checkNotNullFromProvides(instance.providesBitmapBinarizer(imageProcessorBitmapBinarizer));
  }
}
