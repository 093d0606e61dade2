/*
 * Creates a CombinedDocumentDraftExtractor from a DocumentStoreStrategy and SharedPreferences,
 * both read from providers at each get() and passed to the module's
 * provideCombinedDocumentDraftExtractor. The constructor only records the providers; the static
 * method is where the module is called and a null result is rejected.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider documentStoreStrategyProvider;

  private final Provider sharedPreferencesProvider;

  public GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(GalleroSdkModule module,
      Provider documentStoreStrategyProvider, Provider sharedPreferencesProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    // Java evaluates arguments left to right, so the strategy provider is asked before the
    // preferences provider. A value of the wrong type fails its cast with ClassCastException.
    return provideCombinedDocumentDraftExtractor(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory create(
      GalleroSdkModule module, Provider documentStoreStrategyProvider,
      Provider sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  /**
   * Usable directly with ready objects. checkNotNullFromProvides throws NullPointerException on a
   * null extractor.
   */
  public static CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(
      GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy,
      SharedPreferences sharedPreferences) {
    return (CombinedDocumentDraftExtractor) Preconditions.checkNotNullFromProvides(instance.provideCombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences));
  }
}
