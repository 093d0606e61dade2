package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

/**
 * Injects the health insurance card scanner screen; DaggerHealthInsuranceCardCameraComponent implements it.
 */
interface HealthInsuranceCardCameraComponent {
    fun inject(activity: HealthInsuranceCardScannerActivity)
}
