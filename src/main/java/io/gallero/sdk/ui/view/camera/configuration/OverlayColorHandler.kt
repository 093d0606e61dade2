/*
 * Applies the camera overlay color when invoked. It ignores its argument, reads the Int color
 * stored under its constant's key in the helper's map, and passes it to the finder view controller
 * of the document scanner view. A non-Int value makes the cast throw.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class OverlayColorHandler(
    private val cameraBinding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    fun applyOverlayColor(value: Any) {
        val finderViewController = cameraBinding.cameraView.binding.documentScannerView.finderViewController
        val color = helper.configuration[params.key] as Int
        finderViewController.setOverlayColor(color)
    }
    override fun invoke(value: Any) {
        applyOverlayColor(value)
    }
}
