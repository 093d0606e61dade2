/*
 * Copies the Int color under params.key into the dialog config's accentColor field; nothing is
 * drawn here, so the color takes effect wherever that config is read later.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

internal class ConfirmationDialogAccentColorBinder(
    private val config: LicensePlateDialogConfig,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyConfirmationDialogAccentColor(value)
    }

    fun applyConfirmationDialogAccentColor(value: Any) {
        config.accentColor = helper.configuration[params.key] as Int
    }
}
