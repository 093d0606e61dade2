/*
 * Puts the String stored under params.key into the permission screen's description text view. The
 * entry is read from the helper at call time, so invoke's own argument has no effect.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class EnableCameraExplanationTextBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyEnableCameraExplanationText(value)
    }

    fun applyEnableCameraExplanationText(value: Any) {
        view.permissionBinding.cameraPermissionDescription.text =
            helper.configuration[params.key] as String
    }
}
