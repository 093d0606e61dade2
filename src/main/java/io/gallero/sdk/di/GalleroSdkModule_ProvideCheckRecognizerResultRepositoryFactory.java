package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import j7.a_2;

import java.util.Set;

import l6.e_2;

/**
 * Repository built from the whole set of result storages. The set is fetched again on each get().
 */
public final class GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory implements a_2 {
  private final GalleroSdkModule module;

  private final a_2 resultStoragesProvider;

  public GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(GalleroSdkModule module,
      a_2 resultStoragesProvider) {
    this.module = module;
    this.resultStoragesProvider = resultStoragesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // Because of generic erasure this cast checks only that the value is a Set. A wrong element
    // type surfaces later, where a storage is used.
    return provideCheckRecognizerResultRepository(module, (Set<ResultStorage<Object>>) resultStoragesProvider.get());
  }

  public static GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory create(
      GalleroSdkModule module, a_2 resultStoragesProvider) {
    return new GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(module, resultStoragesProvider);
  }

  public static ResultRepository<Object> provideCheckRecognizerResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> resultStorages) {
    return (ResultRepository<Object>) e_2.e(instance.provideCheckRecognizerResultRepository(resultStorages));
  }
}
