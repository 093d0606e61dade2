/*
 * Assigns the LicensePlateScanStrategy stored under params.key to the scanner. The value is read
 * from the helper's configuration, and an entry of any other type throws ClassCastException.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.licenseplate.LicensePlateScanner

internal class ScanStrategyBinder(
    private val scanner: LicensePlateScanner,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyScanStrategy(value)
    }

    fun applyScanStrategy(value: Any) {
        scanner.scanStrategy = helper.configuration[params.key] as LicensePlateScanStrategy
    }
}
