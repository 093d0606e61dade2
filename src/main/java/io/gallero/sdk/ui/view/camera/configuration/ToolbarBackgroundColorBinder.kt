/*
 * Colors the camera view's bottom toolbar and the activity's camera permission overlay with the
 * same Int color, read from the helper's configuration under params.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class ToolbarBackgroundColorBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams,
    private val activityBinding: GalleroSdkActivityCameraBinding
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        // The entry is looked up and cast separately for each view, so if it is missing or not an
        // Int, the first cast throws before either color is set.
        binding.cameraBottomToolbar.setBackgroundColor(helper.configuration[params.key] as Int)
        // The same color is applied to the permission overlay
        activityBinding.cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(helper.configuration[params.key] as Int)
    }
}
