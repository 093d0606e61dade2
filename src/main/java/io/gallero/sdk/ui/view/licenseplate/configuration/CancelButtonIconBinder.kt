/*
 * Sets the cancel view's image from the Int stored under params.key, treated as a drawable
 * resource ID; the value comes from the helper's configuration, not from the invoke argument.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding

internal class CancelButtonIconBinder(
    private val binding: GalleroSdkLicensePlateCameraViewBinding,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyCancelButtonIcon(value)
    }

    fun applyCancelButtonIcon(value: Any) {
        binding.cancelView.setImageDrawableResource(
            helper.configuration[params.key] as Int
        )
    }
}
