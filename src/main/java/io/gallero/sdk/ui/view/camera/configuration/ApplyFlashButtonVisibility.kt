/*
 * Sets the flash button's visibility on each invocation from a configured Boolean combined with
 * the device's flash support.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.content.pm.PackageManager
import android.view.View
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyFlashButtonVisibility(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    // Shown only when the configured flag is false and the device has a camera flash.
    override fun invoke(target: Any) = binding.flashBtn.setVisibility(
            (helper.configuration[params.key] as Boolean).not().and(
                binding.flashBtn.context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            ).run {
                // Traced: flag false with flash present gives VISIBLE; flag true gives GONE.
                // Boolean.and does not short-circuit, so hasSystemFeature is queried either way.
                if (this) View.VISIBLE else View.GONE
            }
    )

}
