package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity

/**
 * Injects the license plate scanner screen; DaggerLicensePlateScannerComponent implements it.
 */
interface LicensePlateScannerComponent {
    fun inject(activity: LicensePlateScannerActivity)
}
