/*
 * Supplies DefaultBusinessCardsImageProcessor instances through the javax.inject Provider
 * interface, building each one from four dependency providers: text recognizer, page file storage,
 * page processor and text orientation scanner. create only wraps the providers. Each get pulls a
 * value from every provider and passes them to newInstance, which calls the constructor, so every
 * get builds a new processor.
 */
package io.gallero.sdk.businesscard;

import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

public final class DefaultBusinessCardsImageProcessor_Factory implements Provider<DefaultBusinessCardsImageProcessor> {
  private final Provider<OpticalCharacterRecognizer> recognizerProvider;

  private final Provider<PageFileStorage> storageProvider;

  private final Provider<PageProcessor> processorProvider;

  private final Provider<TextOrientationScanner> scannerProvider;

  public DefaultBusinessCardsImageProcessor_Factory(
      Provider<OpticalCharacterRecognizer> recognizerProvider,
      Provider<PageFileStorage> storageProvider, Provider<PageProcessor> processorProvider,
      Provider<TextOrientationScanner> scannerProvider) {
    this.recognizerProvider = recognizerProvider;
    this.storageProvider = storageProvider;
    this.processorProvider = processorProvider;
    this.scannerProvider = scannerProvider;
  }

  @Override
  public DefaultBusinessCardsImageProcessor get() {
    // Providers are queried in constructor argument order; whether each returns a shared or a
    // fresh object depends on that provider.
    return newInstance(recognizerProvider.get(), storageProvider.get(), processorProvider.get(), scannerProvider.get());
  }

  public static DefaultBusinessCardsImageProcessor_Factory create(
      Provider<OpticalCharacterRecognizer> recognizerProvider,
      Provider<PageFileStorage> storageProvider, Provider<PageProcessor> processorProvider,
      Provider<TextOrientationScanner> scannerProvider) {
    return new DefaultBusinessCardsImageProcessor_Factory(recognizerProvider, storageProvider, processorProvider, scannerProvider);
  }

  /**
   * Builds a processor directly when the four dependencies are already at hand, without any
   * providers.
   */
  public static DefaultBusinessCardsImageProcessor newInstance(
      OpticalCharacterRecognizer recognizer, PageFileStorage storage, PageProcessor processor,
      TextOrientationScanner scanner) {
    return new DefaultBusinessCardsImageProcessor(recognizer, storage, processor, scanner);
  }
}
