/*
 * Provides P2ComposerFactory instances in the shape of a dependency-injection factory. get() takes
 * one value from each provider in a fixed order: device utils, OCR composer, simple composer, then
 * JPEG composer. It casts each value and hands all four to newInstance. create() only wraps the
 * providers, and newInstance() builds a factory from values directly.
 */
package io.gallero.sdk.process.compose;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.util.device.DeviceUtils;

import javax.inject.Provider;

/**
 * Every get() call builds a new P2ComposerFactory from the four providers' current values.
 */
public final class P2ComposerFactory_Factory implements Provider<P2ComposerFactory> {
  /**
   * The providers are raw types, so a value of the wrong type is not caught at construction; it
   * fails with ClassCastException at the cast in get().
   */
  private final Provider deviceUtilsProvider;

  private final Provider ocrComposerProvider;

  private final Provider simpleComposerProvider;

  private final Provider jpegComposerProvider;

  public P2ComposerFactory_Factory(Provider deviceUtilsProvider, Provider ocrComposerProvider,
      Provider simpleComposerProvider, Provider jpegComposerProvider) {
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.ocrComposerProvider = ocrComposerProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  @Override
  public P2ComposerFactory get() {
    // Each provider is queried on every call, so whether the composers are shared or new depends
    // on the providers.
    return newInstance((DeviceUtils) deviceUtilsProvider.get(), (OcrComposer) ocrComposerProvider.get(),
        (SimpleComposer) simpleComposerProvider.get(), (JpegComposer) jpegComposerProvider.get());
  }

  public static P2ComposerFactory_Factory create(Provider deviceUtilsProvider, Provider ocrComposerProvider,
      Provider simpleComposerProvider, Provider jpegComposerProvider) {
    return new P2ComposerFactory_Factory(deviceUtilsProvider, ocrComposerProvider, simpleComposerProvider,
        jpegComposerProvider);
  }

  public static P2ComposerFactory newInstance(DeviceUtils deviceUtils, OcrComposer ocrComposer,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    return new P2ComposerFactory(deviceUtils, ocrComposer, simpleComposer, jpegComposer);
  }
}
