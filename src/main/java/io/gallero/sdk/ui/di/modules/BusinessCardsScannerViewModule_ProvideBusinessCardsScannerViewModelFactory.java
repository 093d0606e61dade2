/*
 * Supplies the business cards scanner ViewModel from a MultipleObjectsDetector and a
 * DetectSaveMultipleObjectsUseCase. On each get, both come from their providers and go to
 * BusinessCardsScannerViewModule.provideBusinessCardsScannerViewModel. The module reference and
 * the two providers are fixed at construction.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import multipleobjects.MultipleObjectsDetector;

import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory implements Provider {
  private final BusinessCardsScannerViewModule module;

  /**
   * Raw Provider types; the casts in get restore the types the module method needs.
   */
  private final Provider multipleObjectsDetectorProvider;

  private final Provider detectSaveMultipleObjectsUseCaseProvider;

  public BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory(
      BusinessCardsScannerViewModule module,
      Provider multipleObjectsDetectorProvider,
      Provider detectSaveMultipleObjectsUseCaseProvider) {
    this.module = module;
    this.multipleObjectsDetectorProvider = multipleObjectsDetectorProvider;
    this.detectSaveMultipleObjectsUseCaseProvider = detectSaveMultipleObjectsUseCaseProvider;
  }

  @Override
  public ViewModel get() {
    // Both providers are resolved on every call, and no result is kept, so sharing depends on
    // scoping applied outside this class.
    return provideBusinessCardsScannerViewModel(module, (MultipleObjectsDetector) multipleObjectsDetectorProvider.get(), (DetectSaveMultipleObjectsUseCase) detectSaveMultipleObjectsUseCaseProvider.get());
  }

  public static BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory create(
      BusinessCardsScannerViewModule module,
      Provider multipleObjectsDetectorProvider,
      Provider detectSaveMultipleObjectsUseCaseProvider) {
    // Same as the constructor; arguments are stored without checks.
    return new BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory(module, multipleObjectsDetectorProvider, detectSaveMultipleObjectsUseCaseProvider);
  }

  /**
   * Static form for instances already at hand. The module result goes through Preconditions.checkNotNullFromProvides before it is
   * returned.
   */
  public static ViewModel provideBusinessCardsScannerViewModel(BusinessCardsScannerViewModule instance,
      MultipleObjectsDetector multipleObjectsDetector,
      DetectSaveMultipleObjectsUseCase detectSaveMultipleObjectsUseCase) {
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.provideBusinessCardsScannerViewModel(multipleObjectsDetector, detectSaveMultipleObjectsUseCase));
  }
}
