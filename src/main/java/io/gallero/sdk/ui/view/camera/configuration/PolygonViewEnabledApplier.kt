/*
 * Turns the camera view's polygon view on or off from the Boolean stored in the helper's
 * configuration under the params key; invoke forwards to applyValue so the instance can be passed
 * as an (Any) -> Unit.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Enables or disables the polygon view of the camera view as configured.
 */
internal class PolygonViewEnabledApplier(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    fun applyValue(value: Any) = binding.cameraView.run {
        // Throws if the entry is missing or not a Boolean.
        polygonViewEnabled = helper.configuration[params.key] as Boolean
    }

    override fun invoke(value: Any) {
        applyValue(value)
    }
}
