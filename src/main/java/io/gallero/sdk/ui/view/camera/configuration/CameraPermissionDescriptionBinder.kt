/*
 * Sets the camera permission description text, inside the camera view's nested permission binding,
 * from a String in the helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal class CameraPermissionDescriptionBinder(
    private val binding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry on each call rather than once at construction, so later changes to the
     * configuration are picked up; a non-String entry throws.
     */
    override fun invoke(value: Any) {
        binding.cameraView.permissionBinding.cameraPermissionDescription.text =
            helper.configuration[params.key] as String
    }
}
