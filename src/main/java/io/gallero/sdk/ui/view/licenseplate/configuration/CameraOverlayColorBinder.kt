/*
 * Sets the finder overlay's color from the Int stored under params.key, which is read from the
 * helper at call time rather than from the invoke argument; a non-Int entry throws
 * ClassCastException.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding

internal class CameraOverlayColorBinder(
    private val binding: GalleroSdkLicensePlateCameraViewBinding,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyCameraOverlayColor(value)
    }

    fun applyCameraOverlayColor(value: Any) {
        binding.finderOverlay.setOverlayColor(
            helper.configuration[params.key] as Int
        )
    }
}
