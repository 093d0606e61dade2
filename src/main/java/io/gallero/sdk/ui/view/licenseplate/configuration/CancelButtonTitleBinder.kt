/*
 * Replaces the cancel view's text with the String stored under params.key in the helper's
 * configuration; invoke's argument is unused, and a non-String entry throws ClassCastException.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding

internal class CancelButtonTitleBinder(
    private val binding: GalleroSdkLicensePlateCameraViewBinding,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyCancelButtonTitle(value)
    }

    fun applyCancelButtonTitle(value: Any) {
        binding.cancelView.text = helper.configuration[params.key] as String
    }
}
