/*
 * Hands the CameraPreviewMode stored under the param's key to the view; the cast throws
 * ClassCastException if the map holds another type there.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class CameraPreviewModeApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.setCameraPreviewMode(helper.configuration[params.getKey()] as CameraPreviewMode)
    }
}
