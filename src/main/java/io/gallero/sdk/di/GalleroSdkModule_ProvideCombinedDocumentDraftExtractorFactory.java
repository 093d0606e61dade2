package io.gallero.sdk.di;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import j7.a_2;

import l6.e_2;

/**
 * The extractor needs both the document store strategy and SharedPreferences. Neither is held
 * here, so each get() resolves both again.
 */
public final class GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 documentStoreStrategyProvider;

  private final a_2 sharedPreferencesProvider;

  public GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(GalleroSdkModule module,
      a_2 documentStoreStrategyProvider, a_2 sharedPreferencesProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    // The strategy is fetched before the preferences. If either provider throws, the module is not
    // called and the exception leaves get().
    return provideCombinedDocumentDraftExtractor(module, (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (SharedPreferences) sharedPreferencesProvider.get());
  }

  public static GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory create(
      GalleroSdkModule module, a_2 documentStoreStrategyProvider,
      a_2 sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(
      GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy,
      SharedPreferences sharedPreferences) {
    return (CombinedDocumentDraftExtractor) e_2.e(instance.provideCombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences));
  }
}
