/*
 * Applies the CameraPreviewMode stored under params.key to the view. invoke forwards to
 * applyCameraPreviewMode, which ignores its argument and reads the helper's configuration, so that
 * map must already hold the key.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class CameraPreviewModeBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyCameraPreviewMode(value)
    }

    fun applyCameraPreviewMode(value: Any) {
        view.setCameraPreviewMode(
            helper.configuration[params.key] as CameraPreviewMode
        )
    }
}
