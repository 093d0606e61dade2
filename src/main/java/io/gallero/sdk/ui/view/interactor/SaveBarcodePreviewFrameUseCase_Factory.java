/*
 * Supplies SaveBarcodePreviewFrameUseCase objects built from two providers, one for
 * BarcodeFileStorage and one for ImageFileIOProcessor. get() reads both providers, casts their
 * values and hands them to newInstance, which passes them to the constructor in the same order.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

public final class SaveBarcodePreviewFrameUseCase_Factory implements Provider {
  private final Provider barcodeFileStorageProvider;

  private final Provider imageFileIOProcessorProvider;

  /**
   * Both providers are stored as given with no null check, so a null provider only fails later,
   * when get() calls it.
   */
  public SaveBarcodePreviewFrameUseCase_Factory(
      Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
    this.barcodeFileStorageProvider = barcodeFileStorageProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  @Override
  public SaveBarcodePreviewFrameUseCase get() {
    // Storage is fetched before the file I/O processor because Java evaluates arguments left to
    // right.
    return newInstance((BarcodeFileStorage) barcodeFileStorageProvider.get(),
        (ImageFileIOProcessor) imageFileIOProcessorProvider.get());
  }

  public static SaveBarcodePreviewFrameUseCase_Factory create(
      Provider barcodeFileStorageProvider, Provider imageFileIOProcessorProvider) {
    return new SaveBarcodePreviewFrameUseCase_Factory(
        barcodeFileStorageProvider, imageFileIOProcessorProvider);
  }

  public static SaveBarcodePreviewFrameUseCase newInstance(
      BarcodeFileStorage barcodeFileStorage, ImageFileIOProcessor imageFileIOProcessor) {
    return new SaveBarcodePreviewFrameUseCase(barcodeFileStorage, imageFileIOProcessor);
  }
}
