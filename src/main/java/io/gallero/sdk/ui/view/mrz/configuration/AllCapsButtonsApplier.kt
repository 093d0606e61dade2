/*
 * Applies the configured all-caps Boolean to both the enable-camera button on the permission
 * screen and the cancel view on the camera screen, so the two always match.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class AllCapsButtonsApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        (helper.configuration[params.getKey()] as Boolean).let { allCaps ->
            view.permissionBinding.enableCameraBtn.setAllCaps(allCaps)
            view.cameraBinding.cancelView.setAllCaps(allCaps)
        }
    }
}
