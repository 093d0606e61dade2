/*
 * Function object used as the block for the delay-after-focus parameter. When invoked, it ignores
 * its Boolean argument and copies the Long stored under that key into the scanner view's camera
 * configuration.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.ICameraViewConfiguration
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView

internal class DelayAfterFocusCompleteSetter(
    private val view: BarcodeCameraView,
    private val helper: BarcodeCameraConfigurationHelper,
    private val params: BarcodeScannerConfigurationParams
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val cameraConfiguration: ICameraViewConfiguration =
            view.cameraBinding.barcodeScannerView.cameraConfiguration
        cameraConfiguration.delayAfterFocusCompleteMs = helper.configuration[params.key] as Long
    }
}
