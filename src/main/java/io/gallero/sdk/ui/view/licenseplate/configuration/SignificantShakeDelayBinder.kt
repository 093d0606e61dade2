/*
 * Passes the Long under params.key to the view's setSignificantShakeDelay; an Int stored there
 * throws ClassCastException because as does not widen boxed numbers.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView

internal class SignificantShakeDelayBinder(
    private val view: LicensePlateCameraView,
    private val helper: LicensePlateScannerConfigurationHelper,
    private val params: LicensePlateScannerConfigurationParams,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        applySignificantShakeDelay(value)
    }

    fun applySignificantShakeDelay(value: Any) {
        view.setSignificantShakeDelay(helper.configuration[params.key] as Long)
    }
}
