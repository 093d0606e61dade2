/*
 * Produces RemovePageUseCase objects from a Cleaner provider, with the same shape as the
 * draft-page factory but constructing a different use case type.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

public final class RemovePageUseCase_Factory implements Provider {
  private final Provider cleanerProvider;

  public RemovePageUseCase_Factory(Provider cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  @Override
  public RemovePageUseCase get() {
    // A fresh RemovePageUseCase is returned on each call, wired with whatever Cleaner the provider
    // gives at that moment.
    return newInstance((Cleaner) cleanerProvider.get());
  }

  public static RemovePageUseCase_Factory create(Provider cleanerProvider) {
    return new RemovePageUseCase_Factory(cleanerProvider);
  }

  public static RemovePageUseCase newInstance(Cleaner cleaner) {
    return new RemovePageUseCase(cleaner);
  }
}
