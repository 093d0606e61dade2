/*
 * Sets the camera-permission description text from the String in the helper's map, not from the
 * invoke argument; a non-String value under the key fails the cast with ClassCastException.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class CameraExplanationTextApplier(private val view: MRZCameraView,
                                              private val helper: MRZScannerConfigurationHelper,
                                              private val params: MRZScannerConfigurationParams) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.permissionBinding.cameraPermissionDescription.text = helper.configuration[params.getKey()] as String
    }


}
