/*
 * Sets the finder overlay's stroke colour to the Int stored under the param's key in the helper's
 * map.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class FinderLineColorApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.cameraBinding.finderOverlay.setStrokeColor(helper.configuration[params.getKey()] as Int)
    }
}
