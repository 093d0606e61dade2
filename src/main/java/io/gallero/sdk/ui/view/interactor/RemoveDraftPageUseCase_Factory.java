/*
 * Produces RemoveDraftPageUseCase objects, each built around a Cleaner fetched from the stored
 * provider when get() runs.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

public final class RemoveDraftPageUseCase_Factory implements Provider {
  private final Provider cleanerProvider;

  public RemoveDraftPageUseCase_Factory(Provider cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  @Override
  public RemoveDraftPageUseCase get() {
    // newInstance does no null check, so a provider that returns null passes null straight to the
    // use case constructor.
    return newInstance((Cleaner) cleanerProvider.get());
  }

  public static RemoveDraftPageUseCase_Factory create(Provider cleanerProvider) {
    return new RemoveDraftPageUseCase_Factory(cleanerProvider);
  }

  public static RemoveDraftPageUseCase newInstance(Cleaner cleaner) {
    return new RemoveDraftPageUseCase(cleaner);
  }
}
