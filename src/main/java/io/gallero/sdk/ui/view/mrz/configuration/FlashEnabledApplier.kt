/*
 * Unlike the view appliers, targets the view model, passing the Boolean stored under the param's
 * key to setFlashEnabled.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel

internal class FlashEnabledApplier(
    private val model: MrzCameraViewModel,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        model.setFlashEnabled((helper.configuration[params.getKey()] as Boolean))
    }
}
