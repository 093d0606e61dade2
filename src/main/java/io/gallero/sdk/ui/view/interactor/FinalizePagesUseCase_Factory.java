/*
 * Creates FinalizePagesUseCase objects for injection, each wrapping the DraftPageStorageProcessor
 * returned by the stored provider.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.persistence.DraftPageStorageProcessor;

import javax.inject.Provider;

public final class FinalizePagesUseCase_Factory implements Provider {
  private final Provider draftPageStorageProcessorProvider;

  public FinalizePagesUseCase_Factory(Provider draftPageStorageProcessorProvider) {
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  @Override
  public FinalizePagesUseCase get() {
    // The provider is read on each get() and never cached here. A provider of another type fails
    // with ClassCastException at this cast, not when the factory is created.
    return newInstance((DraftPageStorageProcessor) draftPageStorageProcessorProvider.get());
  }

  public static FinalizePagesUseCase_Factory create(Provider draftPageStorageProcessorProvider) {
    return new FinalizePagesUseCase_Factory(draftPageStorageProcessorProvider);
  }

  public static FinalizePagesUseCase newInstance(
      DraftPageStorageProcessor draftPageStorageProcessor) {
    return new FinalizePagesUseCase(draftPageStorageProcessor);
  }
}
