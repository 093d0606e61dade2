/*
 * Sets the scanner's maximumNumberOfAccumulatedFrames to the Int stored under params.key; no range
 * check happens here, so any Int, zero or negative included, reaches the scanner unchanged.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.licenseplate.LicensePlateScanner

internal class MaximumAccumulatedFramesBinder(
    private val scanner: LicensePlateScanner,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyMaximumAccumulatedFrames(value)
    }

    fun applyMaximumAccumulatedFrames(value: Any) {
        scanner.maximumNumberOfAccumulatedFrames = helper.configuration[params.key] as Int
    }
}
