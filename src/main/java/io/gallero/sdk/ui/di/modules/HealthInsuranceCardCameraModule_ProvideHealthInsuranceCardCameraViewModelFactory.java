/*
 * Supplies the health insurance card camera ViewModel, which HealthInsuranceCardCameraModule
 * builds from a HealthInsuranceCardScanner. get() fetches the scanner from a raw provider, casts
 * it, and passes it with the stored module to the static
 * provideHealthInsuranceCardCameraViewModel. The class holds no other state and caches nothing.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory implements Provider {
    private final HealthInsuranceCardCameraModule module;
    /**
     * Raw provider returning Object. The cast in get() turns a mis-typed binding into
     * ClassCastException.
     */
    private final Provider healthInsuranceCardScannerProvider;

    public HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(HealthInsuranceCardCameraModule healthInsuranceCardCameraModule, Provider healthInsuranceCardScannerProvider) {
        // No null check here. A null module or provider fails with NullPointerException only when
        // get() runs.
        this.module = healthInsuranceCardCameraModule;
        this.healthInsuranceCardScannerProvider = healthInsuranceCardScannerProvider;
    }

    public static HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory create(HealthInsuranceCardCameraModule healthInsuranceCardCameraModule, Provider healthInsuranceCardScannerProvider) {
        return new HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(healthInsuranceCardCameraModule, healthInsuranceCardScannerProvider);
    }

    /**
     * Usable without providers. The module's result goes through Preconditions.checkNotNullFromProvides and is cast to ViewModel,
     * failing with ClassCastException if it is another type.
     */
    public static ViewModel provideHealthInsuranceCardCameraViewModel(HealthInsuranceCardCameraModule healthInsuranceCardCameraModule, HealthInsuranceCardScanner healthInsuranceCardScanner) {
        // A null from the module makes checkNotNullFromProvides throw NullPointerException.
        return (ViewModel) Preconditions.checkNotNullFromProvides(healthInsuranceCardCameraModule.provideHealthInsuranceCardCameraViewModel(healthInsuranceCardScanner));
    }

    @Override // javax.inject.Provider
    public ViewModel get() {
        // The scanner is fetched before the module is called. If the provider throws, the module
        // is not invoked.
        return provideHealthInsuranceCardCameraViewModel(this.module, (HealthInsuranceCardScanner) this.healthInsuranceCardScannerProvider.get());
    }
}
