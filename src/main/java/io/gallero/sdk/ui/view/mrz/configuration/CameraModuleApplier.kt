/*
 * Passes the CameraModule stored under the param's key in the helper's map to the view; a value of
 * any other type fails the cast.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class CameraModuleApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.setCameraModule(helper.configuration[params.getKey()] as CameraModule)
    }
}
