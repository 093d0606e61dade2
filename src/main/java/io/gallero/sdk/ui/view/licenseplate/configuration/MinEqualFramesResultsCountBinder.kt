/*
 * Sets the scanner's minimumNumberOfRequiredFramesWithEqualScanResult to the Int under params.key
 * without any check, so zero or negative values pass straight through; the invoke argument is
 * ignored.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.licenseplate.LicensePlateScanner

internal class MinEqualFramesResultsCountBinder(
    private val scanner: LicensePlateScanner,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyMinEqualFramesResultsCount(value)
    }

    fun applyMinEqualFramesResultsCount(value: Any) {
        scanner.minimumNumberOfRequiredFramesWithEqualScanResult =
            helper.configuration[params.key] as Int
    }
}
