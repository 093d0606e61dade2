/*
 * Sets the finder view controller's stroke width through the camera view's nested binding and its
 * document scanner view.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyStrokeWidth(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * The configured value must be an Int; a Float width fails the cast.
     */
    override fun invoke(target: Any) = binding.cameraView
        .binding.documentScannerView
        .finderViewController.setStrokeWidth(
            helper.configuration[params.key] as Int
        )

}
