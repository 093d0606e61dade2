/*
 * Sets the preview mode of the activity's camera view from the CameraPreviewMode stored under
 * params.key in the helper's configuration. The cast throws if that entry is missing or holds
 * another type.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal class CameraPreviewModeSetter(
    private val activityBinding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        activityBinding.cameraView.setCameraPreviewMode(helper.configuration[params.key] as CameraPreviewMode)
    }
}
