/*
 * Sets the activity camera view's orientation mode from the configuration entry under params.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

internal class ApplyCameraOrientationMode(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * Any value other than a CameraOrientationMode, or none at all, makes the cast throw before
     * the view is touched.
     */
    override fun invoke(target: Any) = binding.cameraView.setCameraOrientationMode(
            helper.configuration[params.key] as CameraOrientationMode
    )

}
