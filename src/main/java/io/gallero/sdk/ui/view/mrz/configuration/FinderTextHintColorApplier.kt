/*
 * Colours the finder description text with the Int stored under the param's key, passed straight
 * to setTextColor as a colour int.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class FinderTextHintColorApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.descriptionBinding.finderDescription.setTextColor(helper.configuration[params.getKey()] as Int)
    }

}
