/*
 * Creates FilterDraftDocumentPageUseCase objects on demand, each wrapping a DraftPageProcessor
 * taken from the provider passed to create or to the constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import io.gallero.sdk.docprocessing.DraftPageProcessor;

import javax.inject.Provider;

public final class FilterDraftDocumentPageUseCase_Factory implements Provider {
  private final Provider draftPageProcessorProvider;

  public FilterDraftDocumentPageUseCase_Factory(Provider draftPageProcessorProvider) {
    this.draftPageProcessorProvider = draftPageProcessorProvider;
  }

  @Override
  public FilterDraftDocumentPageUseCase get() {
    // Every call builds a new use case and queries the provider again, so whether the processor is
    // shared between use cases depends only on that provider's scoping.
    return newInstance((DraftPageProcessor) draftPageProcessorProvider.get());
  }

  public static FilterDraftDocumentPageUseCase_Factory create(Provider draftPageProcessorProvider) {
    return new FilterDraftDocumentPageUseCase_Factory(draftPageProcessorProvider);
  }

  public static FilterDraftDocumentPageUseCase newInstance(
      DraftPageProcessor draftPageProcessor) {
    return new FilterDraftDocumentPageUseCase(draftPageProcessor);
  }
}
