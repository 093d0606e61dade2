/*
 * Shows the flash button only when the Boolean under params.key does not hide it and the device
 * reports a camera flash. In every other case the button is GONE.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.content.pm.PackageManager
import android.view.View
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class FlashButtonVisibilityBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        val flashHidden = helper.configuration[params.key] as Boolean
        // The device feature is only queried when the button is not hidden by configuration
        val flashAvailable = !flashHidden &&
            binding.flashBtn.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

        // For example, a false entry on a device without FEATURE_CAMERA_FLASH gives GONE, and a
        // true entry gives GONE without the package manager being asked.
        binding.flashBtn.visibility =
            if (flashAvailable) View.VISIBLE else View.GONE
    }
}
