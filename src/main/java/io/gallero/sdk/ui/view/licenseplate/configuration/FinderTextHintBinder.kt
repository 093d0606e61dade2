/*
 * Sets the finder description text from the String under params.key in the helper's configuration;
 * the argument passed to invoke is never read.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class FinderTextHintBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applyFinderTextHint(value)
    }

    fun applyFinderTextHint(value: Any) {
        view.descriptionBinding.finderDescription.text =
            helper.configuration[params.key] as String
    }
}
