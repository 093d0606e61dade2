/*
 * Passes the CameraOrientationMode stored under the param's key to the view; that mode type comes
 * from the shared base configuration package, not the MRZ one.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class OrientationLockModeApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.setCameraOrientationMode(helper.configuration[params.getKey()] as CameraOrientationMode)
    }
}
