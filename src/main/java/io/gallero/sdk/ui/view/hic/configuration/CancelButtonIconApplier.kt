/*
 * Sets the cancel view's image from the helper's Int entry for params.key, which is passed to
 * setImageDrawableResource as a drawable resource id.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class CancelButtonIconApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        view.cameraBinding.cancelView.setImageDrawableResource(helper.configuration[params.key] as Int)
    }
}
