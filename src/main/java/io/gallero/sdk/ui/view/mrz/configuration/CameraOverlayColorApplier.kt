/*
 * Sets the finder overlay colour to the Int stored under the param's key in the helper's map; the
 * invoke argument plays no part.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class CameraOverlayColorApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.cameraBinding.finderOverlay.setOverlayColor(helper.configuration[params.getKey()] as Int)
    }

}
