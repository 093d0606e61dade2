/*
 * Writes the String under params.key into the dialog config's confirmButtonText, reading the
 * helper's configuration at call time; the argument passed to invoke plays no part in the result.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

internal class ConfirmationDialogConfirmButtonTitleBinder(
    private val config: LicensePlateDialogConfig,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyConfirmButtonTitle(value)
    }

    fun applyConfirmButtonTitle(value: Any) {
        config.confirmButtonText = helper.configuration[params.key] as String
    }
}
