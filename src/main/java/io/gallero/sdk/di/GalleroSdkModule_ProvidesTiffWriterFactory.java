/*
 * Builds a TIFFWriter around a FileIOProcessor: get() fetches the processor from its provider and
 * passes it to the module's providesTiffWriter method. The static helper rejects a null result
 * with Dagger's precondition check.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.tiff.TIFFWriter;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvidesTiffWriterFactory implements Provider<TIFFWriter> {
  private final GalleroSdkModule module;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvidesTiffWriterFactory(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public TIFFWriter get() {
    // The FileIOProcessor is requested on every call, so a new writer may receive a new processor
    // unless that provider is scoped.
    return providesTiffWriter(module, fileIOProcessorProvider.get());
  }

  public static GalleroSdkModule_ProvidesTiffWriterFactory create(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidesTiffWriterFactory(module, fileIOProcessorProvider);
  }

  public static TIFFWriter providesTiffWriter(GalleroSdkModule instance,
      FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providesTiffWriter(fileIOProcessor));
  }
}
