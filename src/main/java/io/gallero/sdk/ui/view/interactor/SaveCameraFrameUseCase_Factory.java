/*
 * Creates SaveCameraFrameUseCase objects, each holding the DraftPageFileStorage that the wrapped
 * provider returns when get() is called.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.DraftPageFileStorage;

import javax.inject.Provider;

public final class SaveCameraFrameUseCase_Factory implements Provider {
  private final Provider draftPageFileStorageProvider;

  public SaveCameraFrameUseCase_Factory(Provider draftPageFileStorageProvider) {
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
  }

  @Override
  public SaveCameraFrameUseCase get() {
    // The cast throws ClassCastException if the provider supplies an object that is not a
    // DraftPageFileStorage.
    return newInstance((DraftPageFileStorage) draftPageFileStorageProvider.get());
  }

  public static SaveCameraFrameUseCase_Factory create(Provider draftPageFileStorageProvider) {
    return new SaveCameraFrameUseCase_Factory(draftPageFileStorageProvider);
  }

  public static SaveCameraFrameUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
    return new SaveCameraFrameUseCase(draftPageFileStorage);
  }
}
