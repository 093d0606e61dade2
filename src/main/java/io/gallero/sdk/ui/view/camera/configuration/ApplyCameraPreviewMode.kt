/*
 * Applies the configuration entry under params.key to the activity camera view as its
 * CameraPreviewMode when invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyCameraPreviewMode(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * The cast runs first, so a bad entry throws without changing the view.
     */
    override fun invoke(target: Any) = binding.cameraView.setCameraPreviewMode(
        helper.configuration[params.key] as CameraPreviewMode
    )

}
