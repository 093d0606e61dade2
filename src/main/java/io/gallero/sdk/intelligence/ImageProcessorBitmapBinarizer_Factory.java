package io.gallero.sdk.intelligence;

import io.gallero.sdk.process.ImageProcessor;

import j7.a_2;

/**
 * Every get() call builds a new binarizer rather than reusing one.
 */
public final class ImageProcessorBitmapBinarizer_Factory implements a_2 {
  private final a_2 provider;

  public ImageProcessorBitmapBinarizer_Factory(a_2 provider) {
    this.provider = provider;
  }

  @Override
  public ImageProcessorBitmapBinarizer get() {
    // Any other type from the provider throws ClassCastException here.
    return newInstance((ImageProcessor) provider.get());
  }

  public static ImageProcessorBitmapBinarizer_Factory create(a_2 provider) {
    return new ImageProcessorBitmapBinarizer_Factory(provider);
  }

  public static ImageProcessorBitmapBinarizer newInstance(ImageProcessor imageProcessor) {
    return new ImageProcessorBitmapBinarizer(imageProcessor);
  }
}
