package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.mrz.MRZScannerActivity

/**
 * Injects the MRZ scanner screen; DaggerMRZCameraComponent implements it.
 */
interface MRZCameraComponent {
    fun inject(mrzScannerActivity: MRZScannerActivity)
}
