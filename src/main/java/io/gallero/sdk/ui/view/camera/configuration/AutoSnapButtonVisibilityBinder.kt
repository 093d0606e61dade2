/*
 * Shows or hides the auto-snap button according to a Boolean stored under params.key in the
 * helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.view.View
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class AutoSnapButtonVisibilityBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        // A true entry hides the button with GONE, so it takes no layout space, and false makes it
        // visible.
        binding.autoSnapBtn.visibility = // auto-snap button
            if (helper.configuration[params.key] as Boolean) View.GONE else View.VISIBLE
    }
}
