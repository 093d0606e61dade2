/*
 * Sets the shutter button's inner color for manual mode from an Int entry in the shared scanner
 * configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class ShutterManualInnerColorBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry at call time and passes the Int straight through; a missing or non-Int entry
     * makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.shutterBtn.setShutterButtonManualInnerColor(
            helper.configuration[params.key] as Int
        )
    }
}
