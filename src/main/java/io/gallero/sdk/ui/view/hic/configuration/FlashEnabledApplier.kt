/*
 * Passes the helper's Boolean entry for params.key to the view model's flash setting, and an entry
 * of another type makes the cast throw.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

internal class FlashEnabledApplier(
    private val model: HealthInsuranceCardCameraViewModel,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        model.setFlashEnabled(helper.configuration[params.key] as Boolean)
    }
}
