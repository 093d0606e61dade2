package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.k0_2;

import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import j7.a_2;

import l6.e_2;

/**
 * Supplies the health insurance card camera view model from HealthInsuranceCardCameraModule, which
 * needs only a HealthInsuranceCardScanner.
 */
public final class HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory implements a_2 {
    private final HealthInsuranceCardCameraModule module;
    private final a_2 healthInsuranceCardScannerProvider;

    public HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(HealthInsuranceCardCameraModule healthInsuranceCardCameraModule, a_2 healthInsuranceCardScannerProvider) {
        this.module = healthInsuranceCardCameraModule;
        this.healthInsuranceCardScannerProvider = healthInsuranceCardScannerProvider;
    }

    public static HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory create(HealthInsuranceCardCameraModule healthInsuranceCardCameraModule, a_2 healthInsuranceCardScannerProvider) {
        return new HealthInsuranceCardCameraModule_ProvideHealthInsuranceCardCameraViewModelFactory(healthInsuranceCardCameraModule, healthInsuranceCardScannerProvider);
    }

    /**
     * Usable without providers. The module's result goes through e_2.e and is cast to k0_2,
     * failing with ClassCastException if it is another type.
     */
    public static k0_2 provideHealthInsuranceCardCameraViewModel(HealthInsuranceCardCameraModule healthInsuranceCardCameraModule, HealthInsuranceCardScanner healthInsuranceCardScanner) {
        return (k0_2) e_2.e(healthInsuranceCardCameraModule.provideHealthInsuranceCardCameraViewModel(healthInsuranceCardScanner));
    }

    @Override // j7.a_2
    public k0_2 get() {
        // The scanner is fetched from its provider on each call, so every view model gets whatever
        // instance that provider returns then.
        return provideHealthInsuranceCardCameraViewModel(this.module, (HealthInsuranceCardScanner) this.healthInsuranceCardScannerProvider.get());
    }
}
