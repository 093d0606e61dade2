/*
 * Function object that reads a CameraOrientationMode from the helper's configuration under
 * params.key and applies it to the camera view in the activity binding.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Sets the camera orientation mode.
 */
internal class OrientationModeApplier(
    private val binding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    /**
     * The value argument is never read, because the mode is reread from the configuration. A null
     * entry, or one of any other type, makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.cameraView.setCameraOrientationMode(helper.configuration[params.key] as CameraOrientationMode)
    }
}
