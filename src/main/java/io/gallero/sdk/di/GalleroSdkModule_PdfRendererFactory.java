/*
 * Builds a PDFRenderer on demand from eight injected providers: a context, a file I/O processor, a
 * draft extractor, a document processor, a store strategy, a simple composer, a cleaner and a
 * SapManager. All eight are handed to GalleroSdkModule.pdfRenderer. get() resolves each dependency
 * and then delegates to the static pdfRenderer, which calls the module and rejects a null result.
 * Only the module and providers fixed at construction are held, so each get() asks every provider
 * again.
 */
package io.gallero.sdk.di;

import android.content.Context;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.process.PDFRenderer;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_PdfRendererFactory implements Provider {
  /**
   * Its pdfRenderer method does the actual construction, and the same module object serves every
   * get() call.
   */
  private final GalleroSdkModule module;

  private final Provider contextProvider;

  private final Provider fileIOProcessorProvider;

  private final Provider draftExtractorProvider;

  private final Provider documentProcessorProvider;

  private final Provider documentStoreStrategyProvider;

  private final Provider simpleComposerProvider;

  private final Provider cleanerProvider;

  private final Provider sapManagerProvider;

  /**
   * Stores the module and providers without calling any of them, so no dependency is resolved
   * until get() runs.
   */
  public GalleroSdkModule_PdfRendererFactory(GalleroSdkModule module,
      Provider contextProvider,
      Provider fileIOProcessorProvider,
      Provider draftExtractorProvider,
      Provider documentProcessorProvider,
      Provider documentStoreStrategyProvider,
      Provider simpleComposerProvider,
      Provider cleanerProvider, Provider sapManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.draftExtractorProvider = draftExtractorProvider;
    this.documentProcessorProvider = documentProcessorProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.cleanerProvider = cleanerProvider;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are queried in parameter order,
   * context first and sapManager last. A value of the wrong type fails its cast with a
   * ClassCastException before the module is reached.
   */
  @Override
  public PDFRenderer get() {
    return pdfRenderer(module, (Context) contextProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get(), (DocumentDraftExtractor) draftExtractorProvider.get(), (DocumentProcessor) documentProcessorProvider.get(), (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (SimpleComposer) simpleComposerProvider.get(), (Cleaner) cleanerProvider.get(), (SapManager) sapManagerProvider.get());
  }

  public static GalleroSdkModule_PdfRendererFactory create(GalleroSdkModule module,
      Provider contextProvider,
      Provider fileIOProcessorProvider,
      Provider draftExtractorProvider,
      Provider documentProcessorProvider,
      Provider documentStoreStrategyProvider,
      Provider simpleComposerProvider,
      Provider cleanerProvider, Provider sapManagerProvider) {
    return new GalleroSdkModule_PdfRendererFactory(module, contextProvider, fileIOProcessorProvider, draftExtractorProvider, documentProcessorProvider, documentStoreStrategyProvider, simpleComposerProvider, cleanerProvider, sapManagerProvider);
  }

  /**
   * Lets callers that already hold the eight dependencies build a renderer without providers.
   * Preconditions.checkNotNullFromProvides throws a NullPointerException if the module returns
   * null, so no caller receives a null PDFRenderer.
   */
  public static PDFRenderer pdfRenderer(GalleroSdkModule instance, Context context,
      FileIOProcessor fileIOProcessor, DocumentDraftExtractor draftExtractor,
      DocumentProcessor documentProcessor, DocumentStoreStrategy documentStoreStrategy,
      SimpleComposer simpleComposer, Cleaner cleaner, SapManager sapManager) {
    return (PDFRenderer) Preconditions.checkNotNullFromProvides(instance.pdfRenderer(context, fileIOProcessor, draftExtractor, documentProcessor, documentStoreStrategy, simpleComposer, cleaner, sapManager));
  }
}
