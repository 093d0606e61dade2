package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Sets the delay in ms that the camera configuration waits after autofocus has been completed.
 */
internal class FocusDelayApplier(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Ignores its argument and reads params.key from the configuration. The value must be a Long;
     * a stored Int makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.documentScannerView.cameraConfiguration
            .delayAfterFocusCompleteMs = helper.configuration[params.key] as Long
    }
}
