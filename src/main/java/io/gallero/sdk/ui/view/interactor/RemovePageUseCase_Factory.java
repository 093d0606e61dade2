package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import providers.InstanceProvider;

public final class RemovePageUseCase_Factory implements InstanceProvider {
  private final InstanceProvider cleanerProvider;

  public RemovePageUseCase_Factory(InstanceProvider cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  /**
   * Nothing is cached. Two get() calls give two use cases, which share a Cleaner only if the
   * provider returns the same one.
   */
  @Override
  public RemovePageUseCase get() {
    return newInstance((Cleaner) cleanerProvider.get());
  }

  public static RemovePageUseCase_Factory create(InstanceProvider cleanerProvider) {
    return new RemovePageUseCase_Factory(cleanerProvider);
  }

  public static RemovePageUseCase newInstance(Cleaner cleaner) {
    return new RemovePageUseCase(cleaner);
  }
}
