/*
 * Sets the camera view's orientation mode from the helper's map entry for params.key, cast to
 * CameraOrientationMode rather than taken from the argument, and an entry of another type makes
 * the cast throw.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class OrientationLockModeApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        view.setCameraOrientationMode(helper.configuration[params.key] as CameraOrientationMode)
    }
}
