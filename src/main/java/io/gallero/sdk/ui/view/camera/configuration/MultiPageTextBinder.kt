/*
 * Copies a String configuration entry into the camera view's multiPageText label each time this
 * function object is called.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class MultiPageTextBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The value is read under params.key at call time, and the cast throws if the entry is missing
     * or not a String.
     */
    override fun invoke(value: Any) {
        binding.multiPageText.text = (helper.configuration[params.key] as String)
    }
}
