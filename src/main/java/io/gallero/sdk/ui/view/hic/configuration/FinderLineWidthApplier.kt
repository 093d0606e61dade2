/*
 * Sets the finder overlay's stroke width from the helper's Int entry for params.key, and the
 * argument passed in is not read.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class FinderLineWidthApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        view.cameraBinding.finderOverlay.setStrokeWidth(helper.configuration[params.key] as Int)
    }
}
