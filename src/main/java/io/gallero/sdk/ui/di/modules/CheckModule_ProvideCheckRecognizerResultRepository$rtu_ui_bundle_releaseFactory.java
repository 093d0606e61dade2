/*
 * Lets CheckModule choose the check recognizer's result repository from a set of repositories. The
 * set comes from repositoriesProvider on each get and is passed to the module method, whose
 * non-null result is returned.
 */
package io.gallero.sdk.ui.di.modules;

import io.gallero.sdk.ui.result.ResultRepository;

import javax.inject.Provider;

import java.util.Set;

import dagger.internal.Preconditions;

public final class CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory implements Provider {
  private final CheckModule module;

  /**
   * Its value is cast to a raw Set in get, then passed where Set<ResultRepository<Object>> is
   * expected.
   */
  private final Provider repositoriesProvider;

  public CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory(
      CheckModule module,
      Provider repositoriesProvider) {
    this.module = module;
    this.repositoriesProvider = repositoriesProvider;
  }

  @Override
  public ResultRepository<Object> get() {
    // Both the set and the module's choice are produced anew on each call.
    return provideCheckRecognizerResultRepository$rtu_ui_bundle_release(module, (Set) repositoriesProvider.get());
  }

  public static CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory create(
      CheckModule module,
      Provider repositoriesProvider) {
    return new CheckModule_ProvideCheckRecognizerResultRepository$rtu_ui_bundle_releaseFactory(module, repositoriesProvider);
  }

  public static ResultRepository<Object> provideCheckRecognizerResultRepository$rtu_ui_bundle_release(
      CheckModule instance, Set<ResultRepository<Object>> repositories) {
    // A null return from the module method throws from checkNotNullFromProvides.
    return (ResultRepository) Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultRepository$rtu_ui_bundle_release(repositories));
  }
}
