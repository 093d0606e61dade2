/*
 * Passes the Int under params.key to the finder overlay as its stroke width; a Long or Float
 * stored there throws ClassCastException, since as does not convert between number types.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding

internal class FinderLineWidthBinder(
    private val binding: GalleroSdkLicensePlateCameraViewBinding,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyFinderLineWidth(value)
    }

    fun applyFinderLineWidth(value: Any) {
        binding.finderOverlay.setStrokeWidth(helper.configuration[params.key] as Int)
    }
}
