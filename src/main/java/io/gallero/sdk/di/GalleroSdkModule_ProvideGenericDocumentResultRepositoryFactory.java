/*
 * Builds the generic-document ResultRepository by fetching a set of ResultStorage objects from one
 * provider and passing it to the module's provideGenericDocumentResultRepository; a null
 * repository is rejected.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import javax.inject.Provider;

import java.util.Set;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider resultStoragesProvider;

  public GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(GalleroSdkModule module,
      Provider resultStoragesProvider) {
    this.module = module;
    this.resultStoragesProvider = resultStoragesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // The cast checks only the Set itself, because element types are erased. Whatever set the
    // provider returns, empty or not, goes to the module as is.
    return provideGenericDocumentResultRepository(module, (Set<ResultStorage<Object>>) resultStoragesProvider.get());
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory create(
      GalleroSdkModule module, Provider resultStoragesProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(module, resultStoragesProvider);
  }

  /**
   * Callers that already hold the set can use this directly; a null return triggers
   * NullPointerException.
   */
  public static ResultRepository<Object> provideGenericDocumentResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> resultStorages) {
    return (ResultRepository<Object>) Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultRepository(resultStorages));
  }
}
