/*
 * Copies the configuration entry stored under params.key in helper.configuration onto the
 * enable-camera button's text each time the binder is invoked as a function.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Applies the configured text to the "enable camera" button.
 */
internal class EnableCameraButtonTextBinder(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // The argument p1 is ignored, and an entry that is not a String makes the cast throw.
        binding.cameraView.permissionBinding.enableCameraBtn.setText(
            helper.configuration[params.key] as String
        )
    }

}
