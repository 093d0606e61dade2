package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import j7.a_2;

import java.util.Set;

import l6.e_2;

/**
 * Repository built from the full set of result storages, fetched again on every get().
 */
public final class GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 resultStoragesProvider;

  public GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(GalleroSdkModule module,
      a_2 resultStoragesProvider) {
    this.module = module;
    this.resultStoragesProvider = resultStoragesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // The cast is unchecked because of erasure. Only the Set itself is verified, not the type of
    // its elements.
    return provideGenericDocumentResultRepository(module, (Set<ResultStorage<Object>>) resultStoragesProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory create(
      GalleroSdkModule module, a_2 resultStoragesProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(module, resultStoragesProvider);
  }

  public static ResultRepository<Object> provideGenericDocumentResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> resultStorages) {
    return (ResultRepository<Object>) e_2.e(instance.provideGenericDocumentResultRepository(resultStorages));
  }
}
