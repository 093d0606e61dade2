/*
 * Builds ImageProcessorBitmapBinarizer objects for injection: each get() takes an ImageProcessor
 * from the wrapped provider and makes a new binarizer from it.
 */
package io.gallero.sdk.intelligence;

import io.gallero.sdk.process.ImageProcessor;

import javax.inject.Provider;

public final class ImageProcessorBitmapBinarizer_Factory implements Provider {
  private final Provider provider;

  public ImageProcessorBitmapBinarizer_Factory(Provider provider) {
    this.provider = provider;
  }

  @Override
  public ImageProcessorBitmapBinarizer get() {
    // The provider is raw, so a result that is not an ImageProcessor throws ClassCastException
    // here.
    return newInstance((ImageProcessor) provider.get());
  }

  public static ImageProcessorBitmapBinarizer_Factory create(Provider provider) {
    return new ImageProcessorBitmapBinarizer_Factory(provider);
  }

  public static ImageProcessorBitmapBinarizer newInstance(ImageProcessor imageProcessor) {
    return new ImageProcessorBitmapBinarizer(imageProcessor);
  }
}
