/*
 * Sets the text of the permission screen's enable-camera button from the String stored under
 * params.key in the helper's configuration; the invoke argument goes unused.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class EnableCameraButtonTitleBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyEnableCameraButtonTitle(value)
    }

    fun applyEnableCameraButtonTitle(value: Any) {
        view.permissionBinding.enableCameraBtn.text =
            helper.configuration[params.key] as String
    }
}
