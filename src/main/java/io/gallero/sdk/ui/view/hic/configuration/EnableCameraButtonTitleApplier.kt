/*
 * Sets the enable-camera button text on the permission screen from the helper's String entry for
 * params.key, and the argument passed in is not read.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class EnableCameraButtonTitleApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        view.permissionBinding.enableCameraBtn.text = helper.configuration[params.key] as String
    }
}
