/*
 * Supplies SaveBarcodeTakenPictureUseCase objects from providers of BarcodeFileStorage and
 * ImageFileIOProcessor, wired the same way as the preview-frame factory: get() resolves both
 * providers on every call and forwards the results to newInstance.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

public final class SaveBarcodeTakenPictureUseCase_Factory implements Provider {
  private final Provider barcodeFileStorageProvider;

  private final Provider imageFileIOProcessorProvider;

  public SaveBarcodeTakenPictureUseCase_Factory(
      Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public SaveBarcodeTakenPictureUseCase get() {
    // Each call yields a new use case object, and its dependencies are only as shared as their
    // providers make them.
    return newInstance((BarcodeFileStorage) barcodeFileStorageProvider.get(),
        (ImageFileIOProcessor) imageFileIOProcessorProvider.get());
  }

  /**
   * Both arguments are raw Provider, so the compiler cannot catch swapped providers. The
   * mistake appears as ClassCastException in get().
   */
  public static SaveBarcodeTakenPictureUseCase_Factory create(
      Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
    return new SaveBarcodeTakenPictureUseCase_Factory(
        barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }

  /**
   * Takes dependencies that are already resolved, so code outside injection can build the use case
   * without wrapping them in providers.
   */
  public static SaveBarcodeTakenPictureUseCase newInstance(
      BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveBarcodeTakenPictureUseCase(barcodeFileStorage, imageFileIOProcessor);
  }
}
