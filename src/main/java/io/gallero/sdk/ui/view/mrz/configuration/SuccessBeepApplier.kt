/*
 * Copies the configured Boolean into the helper's playSuccessBeep flag instead of changing any
 * view.
 */
package io.gallero.sdk.ui.view.mrz.configuration

internal class SuccessBeepApplier(
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        helper.playSuccessBeep = helper.configuration[params.getKey()] as Boolean
    }
}
