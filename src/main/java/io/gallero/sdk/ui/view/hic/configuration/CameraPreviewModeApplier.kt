/*
 * Sets the camera view's preview mode from the helper's map entry for params.key, not from the
 * argument, and an entry of another type makes the cast throw ClassCastException.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class CameraPreviewModeApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        view.setCameraPreviewMode(helper.configuration[params.key] as CameraPreviewMode)
    }
}
