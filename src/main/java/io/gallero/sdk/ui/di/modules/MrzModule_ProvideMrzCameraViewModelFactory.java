/*
 * Supplies the ViewModel that MrzModule builds from an MRZScanner and an MrzScanningSession. get()
 * draws one of each from the stored providers and passes them, with the module, to the static
 * provideMrzCameraViewModel, which rejects a null result from the module.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;

import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

import javax.inject.Provider;

public final class MrzModule_ProvideMrzCameraViewModelFactory implements Provider<ViewModel> {
  private final MrzModule module;

  private final Provider<MRZScanner> mrzScannerProvider;

  /**
   * The session comes from its own provider;
   * MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory in this package implements
   * Provider<MrzScanningSession> and can fill this role.
   */
  private final Provider<MrzScanningSession> mrzScanningSessionProvider;

  public MrzModule_ProvideMrzCameraViewModelFactory(MrzModule module,
      Provider<MRZScanner> mrzScannerProvider,
      Provider<MrzScanningSession> mrzScanningSessionProvider) {
    this.module = module;
    this.mrzScannerProvider = mrzScannerProvider;
    this.mrzScanningSessionProvider = mrzScanningSessionProvider;
  }

  @Override
  public ViewModel get() {
    // The scanner is fetched before the session on each call, and no result is cached.
    return provideMrzCameraViewModel(module, mrzScannerProvider.get(), mrzScanningSessionProvider.get());
  }

  public static MrzModule_ProvideMrzCameraViewModelFactory create(MrzModule module,
      Provider<MRZScanner> mrzScannerProvider,
      Provider<MrzScanningSession> mrzScanningSessionProvider) {
    return new MrzModule_ProvideMrzCameraViewModelFactory(module, mrzScannerProvider, mrzScanningSessionProvider);
  }

  public static ViewModel provideMrzCameraViewModel(MrzModule instance, MRZScanner mrzScanner,
      MrzScanningSession mrzScanningSession) {
    return Preconditions.checkNotNullFromProvides(instance.provideMrzCameraViewModel(mrzScanner, mrzScanningSession));
  }
}
