/*
 * Copies the Int under params.key into the dialog config's filledButtonTextColor. The value is
 * fetched from the helper's map, not from invoke's argument, so that map must contain the key.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

internal class ConfirmationDialogFilledButtonTextColorBinder(
    private val config: LicensePlateDialogConfig,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyFilledButtonTextColor(value)
    }

    fun applyFilledButtonTextColor(value: Any) {
        config.filledButtonTextColor = helper.configuration[params.key] as Int
    }
}
