package io.gallero.sdk.di;

import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import inject.InstanceProvider;

import checks.NullChecks;

/**
 * Despite the importer name, the type produced here is PdfPagesExtractor. It is built from page
 * file storage and a file I/O processor, and nothing is cached.
 */
public final class GalleroSdkModule_ProvidePdfImporterFactory implements InstanceProvider {
  private final GalleroSdkModule module;

  private final InstanceProvider pageFileStorageProvider;

  private final InstanceProvider fileIOProcessorProvider;

  public GalleroSdkModule_ProvidePdfImporterFactory(GalleroSdkModule module,
      InstanceProvider pageFileStorageProvider,
      InstanceProvider fileIOProcessorProvider) {
    this.module = module;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PdfPagesExtractor get() {
    // Page file storage is fetched before the file I/O processor. A provider of the wrong type
    // fails its cast here rather than at construction.
    return providePdfImporter(module, (PageFileStorage) pageFileStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidePdfImporterFactory create(GalleroSdkModule module,
      InstanceProvider pageFileStorageProvider,
      InstanceProvider fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidePdfImporterFactory(module, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static PdfPagesExtractor providePdfImporter(GalleroSdkModule instance,
      PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor) {
    return (PdfPagesExtractor) NullChecks.requireNonNull(instance.providePdfImporter(pageFileStorage, fileIOProcessor));
  }
}
