package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import providers.InstanceProvider;

public final class RemoveDraftPageUseCase_Factory implements InstanceProvider {
  private final InstanceProvider cleanerProvider;

  public RemoveDraftPageUseCase_Factory(InstanceProvider cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  /**
   * Each call wraps whatever Cleaner the provider returns at that moment in a fresh use case.
   */
  @Override
  public RemoveDraftPageUseCase get() {
    return newInstance((Cleaner) cleanerProvider.get());
  }

  public static RemoveDraftPageUseCase_Factory create(InstanceProvider cleanerProvider) {
    return new RemoveDraftPageUseCase_Factory(cleanerProvider);
  }

  public static RemoveDraftPageUseCase newInstance(Cleaner cleaner) {
    return new RemoveDraftPageUseCase(cleaner);
  }
}
