/*
 * Sets the camera view's camera module from the helper's map entry for params.key, not from the
 * argument, and an entry of another type makes the cast throw ClassCastException.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class CameraModuleApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        view.setCameraModule(helper.configuration[params.key] as CameraModule)
    }
}
