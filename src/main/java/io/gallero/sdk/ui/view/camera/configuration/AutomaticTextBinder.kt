/*
 * Copies a String from the shared scanner configuration into the camera view's automaticText label
 * whenever this function object is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class AutomaticTextBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Looks up params.key when called, so the label shows the current value, and a missing or
     * non-String entry makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.automaticText.text = (helper.configuration[params.key] as String)
    }
}
