package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import detector.MultipleObjectsDetector;

import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase;

import j7.a_2;

import l6.e_2;

/**
 * Provider for the business cards scanner view model. It needs a multiple objects detector and the
 * detect-and-save use case.
 */
public final class BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory implements a_2 {
  private final BusinessCardsScannerViewModule module;

  private final a_2 multipleObjectsDetectorProvider;

  private final a_2 detectSaveMultipleObjectsUseCaseProvider;

  public BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory(
      BusinessCardsScannerViewModule module,
      a_2 multipleObjectsDetectorProvider,
      a_2 detectSaveMultipleObjectsUseCaseProvider) {
    this.module = module;
    this.multipleObjectsDetectorProvider = multipleObjectsDetectorProvider;
    this.detectSaveMultipleObjectsUseCaseProvider = detectSaveMultipleObjectsUseCaseProvider;
  }

  /**
   * Both upstream providers are read on each call, and the module builds a new result each time. A
   * provider returning the wrong type fails at the cast.
   */
  @Override
  public ViewModel get() {
    return provideBusinessCardsScannerViewModel(module, (MultipleObjectsDetector) multipleObjectsDetectorProvider.get(), (DetectSaveMultipleObjectsUseCase) detectSaveMultipleObjectsUseCaseProvider.get());
  }

  public static BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory create(
      BusinessCardsScannerViewModule module,
      a_2 multipleObjectsDetectorProvider,
      a_2 detectSaveMultipleObjectsUseCaseProvider) {
    return new BusinessCardsScannerViewModule_ProvideBusinessCardsScannerViewModelFactory(module, multipleObjectsDetectorProvider, detectSaveMultipleObjectsUseCaseProvider);
  }

  /**
   * Static form for instances already at hand. The module result goes through e_2.e before it is
   * returned.
   */
  public static ViewModel provideBusinessCardsScannerViewModel(BusinessCardsScannerViewModule instance,
      MultipleObjectsDetector multipleObjectsDetector,
      DetectSaveMultipleObjectsUseCase detectSaveMultipleObjectsUseCase) {
    return (ViewModel) e_2.e(instance.provideBusinessCardsScannerViewModel(multipleObjectsDetector, detectSaveMultipleObjectsUseCase));
  }
}
