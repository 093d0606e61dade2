/*
 * Passes the multi-page enabled flag to the camera view model each time it is invoked, reading it
 * as a Boolean from the helper's configuration under params.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class MultiPageEnabledSetter(
    private val model: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        model.setMultiPageEnabled(helper.configuration[params.key] as Boolean)
    }
}
