/*
 * Sets the cancel view's image from the Int drawable resource id stored under the param's key,
 * looked up in the helper's map at invoke time.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class CancelButtonIconApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.cameraBinding.cancelView.setImageDrawableResource(helper.configuration[params.getKey()] as Int)
    }
}
