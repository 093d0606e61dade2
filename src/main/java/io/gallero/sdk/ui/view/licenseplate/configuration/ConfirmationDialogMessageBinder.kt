/*
 * Sets the dialog config's dialogMessage to the String stored under params.key; invoke ignores its
 * argument, and a value of another type throws ClassCastException.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

internal class ConfirmationDialogMessageBinder(
    private val config: LicensePlateDialogConfig,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyConfirmationDialogMessage(value)
    }

    fun applyConfirmationDialogMessage(value: Any) {
        config.dialogMessage = helper.configuration[params.key] as String
    }
}
