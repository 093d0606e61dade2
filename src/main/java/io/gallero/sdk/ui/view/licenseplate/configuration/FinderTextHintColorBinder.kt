/*
 * Applies the Int under params.key as the text color of the finder description. The color is read
 * from the helper's map when invoked, not taken from invoke's argument.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class FinderTextHintColorBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyFinderTextHintColor(value)
    }

    fun applyFinderTextHintColor(value: Any) {
        view.descriptionBinding.finderDescription.setTextColor(
            helper.configuration[params.key] as Int
        )
    }
}
