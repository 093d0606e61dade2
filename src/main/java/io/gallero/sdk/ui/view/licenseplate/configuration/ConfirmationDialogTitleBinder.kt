/*
 * Assigns the String under params.key to the dialog config's dialogTitle; only the config object
 * changes here, and the invoke argument is not consulted.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

internal class ConfirmationDialogTitleBinder(
    private val config: LicensePlateDialogConfig,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyConfirmationDialogTitle(value)
    }

    fun applyConfirmationDialogTitle(value: Any) {
        config.dialogTitle = helper.configuration[params.key] as String
    }
}
