/*
 * Supplies the FileIOProcessor by calling the storage module's provideFileIOProcessor method,
 * which takes no inputs; Dagger's precondition check rejects a null result.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SdkStorageModule_ProvideFileIOProcessorFactory implements Provider<FileIOProcessor> {
  private final SdkStorageModule module;

  public SdkStorageModule_ProvideFileIOProcessorFactory(SdkStorageModule module) {
    this.module = module;
  }

  @Override
  public FileIOProcessor get() {
    // No dependencies are fetched, so get() is only the module call; any reuse across calls must
    // come from the module or from a scoped wrapper.
    return provideFileIOProcessor(module);
  }

  public static SdkStorageModule_ProvideFileIOProcessorFactory create(SdkStorageModule module) {
    return new SdkStorageModule_ProvideFileIOProcessorFactory(module);
  }

  public static FileIOProcessor provideFileIOProcessor(SdkStorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileIOProcessor());
  }
}
