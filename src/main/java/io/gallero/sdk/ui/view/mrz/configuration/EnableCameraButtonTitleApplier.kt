/*
 * Sets the enable-camera button's label on the permission screen to the configured String, read
 * from the helper's map when invoked.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class EnableCameraButtonTitleApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.permissionBinding.enableCameraBtn.text = helper.configuration[params.getKey()] as String
    }
}
