/*
 * Sets the finder description text in the description binding to the String stored under the
 * param's key in the helper's map.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class FinderTextHintApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        view.descriptionBinding.finderDescription.text = helper.configuration[params.getKey()] as String
    }

}
