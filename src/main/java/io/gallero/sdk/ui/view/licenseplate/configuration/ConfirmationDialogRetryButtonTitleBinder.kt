/*
 * Stores the String under params.key as the dialog config's retryButtonText, reading it from the
 * helper's configuration rather than from the argument given to invoke.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

internal class ConfirmationDialogRetryButtonTitleBinder(
    private val config: LicensePlateDialogConfig,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyRetryButtonTitle(value)
    }

    fun applyRetryButtonTitle(value: Any) {
        config.retryButtonText = helper.configuration[params.key] as String
    }
}
