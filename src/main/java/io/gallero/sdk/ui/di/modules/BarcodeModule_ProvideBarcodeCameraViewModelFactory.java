/*
 * Supplies a ViewModel for the barcode camera screen. On each get it pulls five dependencies from
 * their providers, in constructor order, and passes them to
 * BarcodeModule.provideBarcodeCameraViewModel. The static method lets callers skip the providers
 * when they already hold the instances. No value is cached in this class, so any scoping has to be
 * applied by whoever wraps it.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * The Provider fields are raw, so get casts each value to the type the module method expects.
 */
public final class BarcodeModule_ProvideBarcodeCameraViewModelFactory implements Provider {
  private final BarcodeModule module;

  private final Provider detectorProvider;

  private final Provider saveBarcodeTakenPictureUseCaseProvider;

  private final Provider saveBarcodePreviewFrameUseCaseProvider;

  private final Provider barcodeScanningSessionProvider;

  private final Provider dispatchersProvider;

  public BarcodeModule_ProvideBarcodeCameraViewModelFactory(BarcodeModule module, Provider detectorProvider,
      Provider saveBarcodeTakenPictureUseCaseProvider,
      Provider saveBarcodePreviewFrameUseCaseProvider,
      Provider barcodeScanningSessionProvider,
      Provider dispatchersProvider) {
    this.module = module;
    this.detectorProvider = detectorProvider;
    this.saveBarcodeTakenPictureUseCaseProvider = saveBarcodeTakenPictureUseCaseProvider;
    this.saveBarcodePreviewFrameUseCaseProvider = saveBarcodePreviewFrameUseCaseProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Each call resolves all five providers again, which builds a new view model unless the caller
   * caches the result.
   */
  @Override
  public ViewModel get() {
    return provideBarcodeCameraViewModel(module, (GalleroBarcodeDetector) detectorProvider.get(), (SaveBarcodeTakenPictureUseCase) saveBarcodeTakenPictureUseCaseProvider.get(), (SaveBarcodePreviewFrameUseCase) saveBarcodePreviewFrameUseCaseProvider.get(), (BarcodeScanningSession) barcodeScanningSessionProvider.get(), (IDispatchersProvider) dispatchersProvider.get());
  }

  /**
   * Equivalent to the constructor. The arguments are stored as given, without null checks.
   */
  public static BarcodeModule_ProvideBarcodeCameraViewModelFactory create(BarcodeModule module,
      Provider detectorProvider,
      Provider saveBarcodeTakenPictureUseCaseProvider,
      Provider saveBarcodePreviewFrameUseCaseProvider,
      Provider barcodeScanningSessionProvider,
      Provider dispatchersProvider) {
    return new BarcodeModule_ProvideBarcodeCameraViewModelFactory(module, detectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  /**
   * A null returned by the module method makes checkNotNullFromProvides throw instead of handing
   * null to the caller.
   */
  public static ViewModel provideBarcodeCameraViewModel(BarcodeModule instance,
      GalleroBarcodeDetector detector, SaveBarcodeTakenPictureUseCase saveBarcodeTakenPictureUseCase,
      SaveBarcodePreviewFrameUseCase saveBarcodePreviewFrameUseCase,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
    return (ViewModel) Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel(detector, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider));
  }
}
