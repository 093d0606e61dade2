/*
 * Supplies a DocumentDraftExtractor built from two concrete extractors, a combined one and a
 * multiple-documents one. get() resolves both from their providers, casts them, and passes them to
 * the module method, whose result must be non-null.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesDocumentDraftExtractorFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider combinedExtractor;

  private final Provider multipleExtractor;

  /**
   * The order is combined first, then multiple. Both are typed Provider, so swapping them compiles and
   * only fails at get() with a ClassCastException.
   */
  public GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(GalleroSdkModule module,
      Provider combinedExtractor, Provider multipleExtractor) {
    this.module = module;
    this.combinedExtractor = combinedExtractor;
    this.multipleExtractor = multipleExtractor;
  }

  /**
   * The combined extractor is resolved before the multiple one; each call resolves both again and
   * calls the module anew.
   */
  @Override
  public DocumentDraftExtractor get() {
    return providesDocumentDraftExtractor(module, (CombinedDocumentDraftExtractor) combinedExtractor.get(),
        (MultipleDocumentsDraftExtractor) multipleExtractor.get());
  }

  /**
   * Factory method with the same argument order as the constructor; it only wraps the constructor
   * and resolves nothing.
   */
  public static GalleroSdkModule_ProvidesDocumentDraftExtractorFactory create(
      GalleroSdkModule module, Provider combinedExtractor,
      Provider multipleExtractor) {
    return new GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(module, combinedExtractor, multipleExtractor);
  }

  /**
   * The return is typed as DocumentDraftExtractor, so the caller cannot tell from the type which
   * concrete extractor the module handed back.
   */
  public static DocumentDraftExtractor providesDocumentDraftExtractor(GalleroSdkModule module,
      CombinedDocumentDraftExtractor combinedExtractor, MultipleDocumentsDraftExtractor multipleExtractor) {
    return (DocumentDraftExtractor) Preconditions.checkNotNullFromProvides(module.providesDocumentDraftExtractor(combinedExtractor, multipleExtractor));
  }
}
