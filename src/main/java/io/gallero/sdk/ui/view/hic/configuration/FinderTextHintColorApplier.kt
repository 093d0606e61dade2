/*
 * Colors the finder description text with the helper's Int entry for params.key, and the argument
 * passed in is not read.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class FinderTextHintColorApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        view.descriptionBinding.finderDescription.setTextColor(helper.configuration[params.key] as Int)
    }
}
