/*
 * Replaces the cancel view's text with the String stored under the param's key; the map is read at
 * invoke time, not at construction.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class CancelButtonTitleApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.cameraBinding.cancelView.text = helper.configuration[params.getKey()] as String
    }
}
