package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import j7.a_2;

import l6.e_2;

/**
 * Hands the combined-document and multiple-documents extractors to the module, which returns one
 * DocumentDraftExtractor.
 */
public final class GalleroSdkModule_ProvidesDocumentDraftExtractorFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 combinedExtractor;

  private final a_2 multipleExtractor;

  /**
   * The order is combined first, then multiple. Both are typed a_2, so swapping them compiles and
   * only fails at get() with a ClassCastException.
   */
  public GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(GalleroSdkModule module,
      a_2 combinedExtractor, a_2 multipleExtractor) {
    this.module = module;
    this.combinedExtractor = combinedExtractor;
    this.multipleExtractor = multipleExtractor;
  }

  @Override
  public DocumentDraftExtractor get() {
    return providesDocumentDraftExtractor(module, (CombinedDocumentDraftExtractor) combinedExtractor.get(),
        (MultipleDocumentsDraftExtractor) multipleExtractor.get());
  }

  public static GalleroSdkModule_ProvidesDocumentDraftExtractorFactory create(
      GalleroSdkModule module, a_2 combinedExtractor,
      a_2 multipleExtractor) {
    return new GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(module, combinedExtractor, multipleExtractor);
  }

  public static DocumentDraftExtractor providesDocumentDraftExtractor(GalleroSdkModule module,
      CombinedDocumentDraftExtractor combinedExtractor, MultipleDocumentsDraftExtractor multipleExtractor) {
    return (DocumentDraftExtractor) e_2.e(module.providesDocumentDraftExtractor(combinedExtractor, multipleExtractor));
  }
}
