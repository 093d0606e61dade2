/*
 * Sets the shutter button's inner color for auto mode from an Int entry in the shared scanner
 * configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class ShutterAutoInnerColorBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The Int goes to the shutter button unchanged on each call, and a missing or non-Int entry
     * throws.
     */
    override fun invoke(value: Any) {
        binding.shutterBtn.setShutterButtonAutoInnerColor(helper.configuration[params.key] as Int)
    }
}
