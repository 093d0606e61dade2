/*
 * Sets the stroke color of the finder view controller, reaching through the camera view's own
 * binding to its document scanner view.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyStrokeColor(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * The Int comes from params.key; a value of another type throws.
     */
    override fun invoke(target: Any) = binding.cameraView
        .binding.documentScannerView
        .finderViewController.setStrokeColor(
            helper.configuration[params.key] as Int
        )

}
