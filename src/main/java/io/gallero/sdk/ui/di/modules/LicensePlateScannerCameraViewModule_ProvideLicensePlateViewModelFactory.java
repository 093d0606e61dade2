/*
 * Supplies the ViewModel that LicensePlateScannerCameraViewModule builds from a
 * LicensePlateScanner. The constructor or create() stores the module and a scanner provider. get()
 * pulls a scanner and passes both to the static provideLicensePlateViewModel, which calls the
 * module and rejects a null result.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.Preconditions;

import io.gallero.sdk.licenseplate.LicensePlateScanner;

import javax.inject.Provider;

public final class LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory
        implements Provider<ViewModel> {
    private final LicensePlateScannerCameraViewModule module;

    private final Provider<LicensePlateScanner> licensePlateScannerProvider;

    public LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory(
            LicensePlateScannerCameraViewModule module,
            Provider<LicensePlateScanner> licensePlateScannerProvider) {
        this.module = module;
        this.licensePlateScannerProvider = licensePlateScannerProvider;
    }

    /**
     * Each call fetches a scanner and asks the module again; nothing is cached here, so any reuse
     * depends on the providers passed in.
     */
    @Override
    public ViewModel get() {
        return provideLicensePlateViewModel(module, licensePlateScannerProvider.get());
    }

    public static LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory create(
            LicensePlateScannerCameraViewModule module,
            Provider<LicensePlateScanner> licensePlateScannerProvider) {
        return new LicensePlateScannerCameraViewModule_ProvideLicensePlateViewModelFactory(
                module, licensePlateScannerProvider);
    }

    public static ViewModel provideLicensePlateViewModel(
            LicensePlateScannerCameraViewModule instance, LicensePlateScanner licensePlateScanner) {
        // A null return from the module method raises an exception here rather than reaching
        // callers.
        return Preconditions.checkNotNullFromProvides(
                instance.provideLicensePlateViewModel(licensePlateScanner));
    }
}
