/*
 * Sets the finder overlay's stroke color to the Int under params.key in the helper's
 * configuration; the invoke argument is ignored, and a non-Int entry throws ClassCastException.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding

internal class FinderLineColorBinder(
    private val binding: GalleroSdkLicensePlateCameraViewBinding,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyFinderLineColor(value)
    }

    fun applyFinderLineColor(value: Any) {
        binding.finderOverlay.setStrokeColor(helper.configuration[params.key] as Int)
    }
}
