/*
 * Function object that sets the cancel button's label from the String stored under params.key in
 * the helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class CancelTextApplier(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The value argument is never read, and a null or non-String entry makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.cancelBtn.setText(helper.configuration[params.key] as String)
    }
}
