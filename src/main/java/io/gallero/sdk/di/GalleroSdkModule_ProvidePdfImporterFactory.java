/*
 * Supplies a PdfPagesExtractor built by the module's providePdfImporter from a PageFileStorage and
 * a FileIOProcessor. Both are read from their Providers each time get() runs. The static helper
 * returns the module's value after a null check.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidePdfImporterFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider pageFileStorageProvider;

  private final Provider fileIOProcessorProvider;

  public GalleroSdkModule_ProvidePdfImporterFactory(GalleroSdkModule module,
      Provider pageFileStorageProvider,
      Provider fileIOProcessorProvider) {
    this.module = module;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PdfPagesExtractor get() {
    // Each call reads both providers again and casts their Object results to the module's
    // parameter types; a wrongly wired provider fails here with ClassCastException.
    return providePdfImporter(module, (PageFileStorage) pageFileStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidePdfImporterFactory create(GalleroSdkModule module,
      Provider pageFileStorageProvider,
      Provider fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidePdfImporterFactory(module, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static PdfPagesExtractor providePdfImporter(GalleroSdkModule instance,
      PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return (PdfPagesExtractor) Preconditions.checkNotNullFromProvides(instance.providePdfImporter(pageFileStorage, fileIOProcessor));
  }
}
