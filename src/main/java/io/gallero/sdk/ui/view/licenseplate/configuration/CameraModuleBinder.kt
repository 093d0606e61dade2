/*
 * Casts the configuration entry under params.key to CameraModule and passes it to the view; the
 * invoke argument is ignored, and an entry of another type throws ClassCastException.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class CameraModuleBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyCameraModule(value)
    }

    fun applyCameraModule(value: Any) {
        view.setCameraModule(helper.configuration[params.key] as CameraModule)
    }
}
