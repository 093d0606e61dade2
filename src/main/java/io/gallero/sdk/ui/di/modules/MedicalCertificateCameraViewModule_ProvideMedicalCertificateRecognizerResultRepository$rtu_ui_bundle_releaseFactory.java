/*
 * Supplies the ResultRepository<Object> that MedicalCertificateCameraViewModule makes from a set
 * of result repositories. The factory holds the module and a provider of that set. get() obtains
 * the set and hands it to the static method of the same name, which delegates to the module and
 * rejects a null result. How the set becomes one repository is decided by the module method.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

import javax.inject.Provider;

public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory implements Provider<ResultRepository<Object>> {
  private final MedicalCertificateCameraViewModule module;

  private final Provider<Set<ResultRepository<Object>>> repositoriesProvider;

  public MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory(MedicalCertificateCameraViewModule module, Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  /**
   * Each call requests the set again and calls the module again; no result is kept between calls.
   */
  @Override
  public ResultRepository<Object> get() {
    return provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_release(module, repositoriesProvider.get());
  }

  public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory create(MedicalCertificateCameraViewModule module, Provider<Set<ResultRepository<Object>>> repositoriesProvider) {
    return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_releaseFactory(module, repositoriesProvider);
  }

  public static ResultRepository<Object> provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_release(MedicalCertificateCameraViewModule instance, Set<ResultRepository<Object>> repositories) {
    // Fails with an exception if the module returns null, so callers never receive a null
    // repository.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultRepository$rtu_ui_bundle_release(repositories));
  }
}
