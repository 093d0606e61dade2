/*
 * Sets the finder overlay's stroke width from the Int under the param's key; a non-Int value, such
 * as a Float, fails the cast.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class FinderLineWidthApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.cameraBinding.finderOverlay.setStrokeWidth(helper.configuration[params.getKey()] as Int)
    }
}
