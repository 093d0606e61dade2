/*
 * Yields the medical-certificate ResultRepository from a set of ResultStorage objects obtained
 * from one provider on each get(). The set is passed to the module's
 * provideMedicalCertificateRecognizerResultRepository, and a null repository is rejected.
 */
package io.gallero.sdk.di;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import javax.inject.Provider;

import java.util.Set;

import dagger.internal.Preconditions;

public final class GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory implements Provider {
  private final GalleroSdkModule module;

  private final Provider resultStoragesProvider;

  public GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory(
      GalleroSdkModule module, Provider resultStoragesProvider) {
    this.module = module;
    this.resultStoragesProvider = resultStoragesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // The cast verifies only that a Set arrived, because generic element types are erased at
    // runtime; the set is forwarded whatever its size.
    return provideMedicalCertificateRecognizerResultRepository(module, (Set<ResultStorage<Object>>) resultStoragesProvider.get());
  }

  public static GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory create(
      GalleroSdkModule module, Provider resultStoragesProvider) {
    return new GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory(module, resultStoragesProvider);
  }

  /**
   * Static route shared with get(); checkNotNullFromProvides throws NullPointerException if the
   * module returns null.
   */
  public static ResultRepository<Object> provideMedicalCertificateRecognizerResultRepository(
      GalleroSdkModule instance, Set<ResultStorage<Object>> resultStorages) {
    return (ResultRepository<Object>) Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultRepository(resultStorages));
  }
}
