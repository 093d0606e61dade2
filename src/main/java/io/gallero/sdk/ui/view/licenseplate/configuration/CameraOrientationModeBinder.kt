/*
 * Reads the entry under params.key from the helper's configuration, casts it to
 * CameraOrientationMode and sets it on the view. The argument given to invoke is never read; the
 * helper passes true.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class CameraOrientationModeBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyCameraOrientationMode(value)
    }

    fun applyCameraOrientationMode(value: Any) {
        view.setCameraOrientationMode(
            helper.configuration[params.key] as CameraOrientationMode
        )
    }
}
