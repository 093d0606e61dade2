/*
 * Reads the auto-snapping flag stored in the helper's configuration under the params key and
 * passes it to the camera view model; invoke forwards to applyValue so the instance can be used as
 * an (Any) -> Unit callback.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Enables or disables auto snapping on the camera view model as configured.
 */
internal class AutoSnappingEnabledApplier(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    fun applyValue(value: Any) {
        val paramValue = helper.configuration[params.key]
        // The cast throws if the entry is missing or not a Boolean.
        model.setAutoSnappingEnabled(paramValue as Boolean)
    }

    override fun invoke(value: Any) {
        applyValue(value)
    }
}
