/*
 * Wires a DraftPageFileStorage from three parts: a DraftPageStorageProcessor, the DraftPageStorage
 * it works on and a FileIOProcessor for file access. get() resolves the three providers in that
 * order and passes them to the storage module's provideDraftPageFileStorage method. The static
 * helper checks that the result is not null. The constructor only stores the providers, so
 * building the dependencies waits until get().
 */
package io.gallero.sdk.di;

import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SdkStorageModule_ProvideDraftPageFileStorageFactory implements Provider<DraftPageFileStorage> {
  private final SdkStorageModule module;

  private final Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

  private final Provider<DraftPageStorage> draftPageStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvideDraftPageFileStorageFactory(SdkStorageModule module,
      Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider,
      Provider<DraftPageStorage> draftPageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
    this.draftPageStorageProvider = draftPageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public DraftPageFileStorage get() {
    // Each call resolves all three providers again; whether the processor and storage are shared
    // instances depends on how those providers are scoped.
    return provideDraftPageFileStorage(module, draftPageStorageProcessorProvider.get(), draftPageStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static SdkStorageModule_ProvideDraftPageFileStorageFactory create(SdkStorageModule module,
      Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider,
      Provider<DraftPageStorage> draftPageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvideDraftPageFileStorageFactory(module, draftPageStorageProcessorProvider, draftPageStorageProvider, fileIOProcessorProvider);
  }

  public static DraftPageFileStorage provideDraftPageFileStorage(SdkStorageModule instance,
      DraftPageStorageProcessor processor, DraftPageStorage draftStorage,
      FileIOProcessor fileIOProcessor) {
    // The parameter names differ from the provider fields (processor, draftStorage), but they map
    // one to one in the same order.
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageFileStorage(processor, draftStorage, fileIOProcessor));
  }
}
