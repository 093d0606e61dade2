/*
 * Wires a PageFileStorage from a PageStorageProcessor, the PageStorage it works on and a
 * FileIOProcessor. get() resolves the three providers in that order and passes the results to the
 * storage module's providePageFileStorage method. The static helper turns a null result into a
 * NullPointerException, so a missing storage fails at injection time.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SdkStorageModule_ProvidePageFileStorageFactory implements Provider<PageFileStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  /**
   * Only stores the providers; no dependency is built until get() is called.
   */
  public SdkStorageModule_ProvidePageFileStorageFactory(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PageFileStorage get() {
    // Every call resolves all three providers again, so the resulting storage shares instances
    // with others only if those providers are scoped.
    return providePageFileStorage(module, pageStorageProcessorProvider.get(), pageStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static SdkStorageModule_ProvidePageFileStorageFactory create(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvidePageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider, fileIOProcessorProvider);
  }

  public static PageFileStorage providePageFileStorage(SdkStorageModule instance,
      PageStorageProcessor processor, PageStorage pageStorage,
      FileIOProcessor fileIOProcessor) {
    // The processor, pageStorage and fileIOProcessor parameters map one to one, in the same order,
    // onto the module method's arguments.
    return Preconditions.checkNotNullFromProvides(instance.providePageFileStorage(processor, pageStorage, fileIOProcessor));
  }
}
