/*
 * Creates SaveTakenPictureUseCase objects from a DraftPageFileStorage provider, the same storage
 * type the camera-frame factory uses.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.DraftPageFileStorage;

import javax.inject.Provider;

public final class SaveTakenPictureUseCase_Factory implements Provider {
  private final Provider draftPageFileStorageProvider;

  public SaveTakenPictureUseCase_Factory(Provider draftPageFileStorageProvider) {
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
  }

  @Override
  public SaveTakenPictureUseCase get() {
    // Nothing is cached, so two get() calls return two distinct use cases, each wired with
    // whatever the provider returns at that moment.
    return newInstance((DraftPageFileStorage) draftPageFileStorageProvider.get());
  }

  public static SaveTakenPictureUseCase_Factory create(Provider draftPageFileStorageProvider) {
    return new SaveTakenPictureUseCase_Factory(draftPageFileStorageProvider);
  }

  public static SaveTakenPictureUseCase newInstance(DraftPageFileStorage draftPageFileStorage) {
    return new SaveTakenPictureUseCase(draftPageFileStorage);
  }
}
