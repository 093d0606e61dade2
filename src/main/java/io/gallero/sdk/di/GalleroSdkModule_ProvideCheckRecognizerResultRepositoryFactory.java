/*
 * Builds the check-recognizer ResultRepository from a set of ResultStorage objects supplied by one
 * provider. The set goes to the module's provideCheckRecognizerResultRepository, and a null
 * repository is refused.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import javax.inject.Provider;

import java.util.Set;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider resultStoragesProvider;

  public GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(GalleroSdkModule module,
      Provider resultStoragesProvider) {
    this.module = module;
    this.resultStoragesProvider = resultStoragesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // The cast checks only that the value is a Set, because generic element types are erased at
    // runtime; an empty set is passed on unchanged.
    return provideCheckRecognizerResultRepository(module, (Set<ResultStorage<Object>>) resultStoragesProvider.get());
  }

  public static GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory create(
      GalleroSdkModule module, Provider resultStoragesProvider) {
    return new GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(module, resultStoragesProvider);
  }

  /**
   * Static variant that takes the storage set directly. A null repository from the module makes
   * checkNotNullFromProvides throw NullPointerException.
   */
  public static ResultRepository<Object> provideCheckRecognizerResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> resultStorages) {
    return (ResultRepository<Object>) Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultRepository(resultStorages));
  }
}
