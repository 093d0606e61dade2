/*
 * Forwards the Boolean under params.key to the view model's setFlashEnabled rather than to the
 * view; the invoke argument is ignored.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel

internal class FlashEnabledBinder(
    private val model: LicensePlateScannerCameraViewModel,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyFlashEnabled(value)
    }

    fun applyFlashEnabled(value: Any) {
        model.setFlashEnabled(helper.configuration[params.key] as Boolean)
    }
}
