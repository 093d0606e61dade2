/*
 * Stores the Boolean under params.key as the dialog config's isButtonFilled flag. The invoke
 * argument is ignored, and a non-Boolean entry throws ClassCastException instead of being coerced.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

internal class ConfirmationDialogConfirmButtonFilledBinder(
    private val config: LicensePlateDialogConfig,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyConfirmButtonFilled(value)
    }

    fun applyConfirmButtonFilled(value: Any) {
        config.isButtonFilled = helper.configuration[params.key] as Boolean
    }
}
