/*
 * Sets the camera permission description in the camera view's permission layout from the String
 * under params.key in helper.configuration whenever the binder runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Applies the configured text as the camera permission description.
 */
internal class PermissionDescriptionBinder(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // The passed argument plays no part: only the configuration entry decides the text, and an
        // entry that is not a String throws.
        binding.cameraView.permissionBinding.cameraPermissionDescription.setText(
            helper.configuration[params.key] as String
        )
    }

}
