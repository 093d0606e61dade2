/*
 * Shows or hides the multi-page button according to a Boolean stored under params.key in the
 * helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.view.View
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class MultiPageButtonVisibilityBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(v: Any) {
        applyConfiguration(v)
    }

    fun applyConfiguration(value: Any) {
        // A true entry hides the button with GONE, and false makes it visible.
        binding.multiPageBtn.visibility = if (helper.configuration[params.key] as Boolean) View.GONE else View.VISIBLE
    }
}
