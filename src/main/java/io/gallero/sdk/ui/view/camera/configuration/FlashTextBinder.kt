/*
 * Copies a String configuration entry into the camera view's flashTextView label each time this
 * function object is called.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class FlashTextBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The text is read from helper.configuration at call time, and a missing or non-String entry
     * makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.flashTextView.text = (helper.configuration[params.key] as String)
    }
}
