/*
 * Sets the camera view's nothing-detected hint to the String stored in the helper's configuration
 * under the params key; invoke forwards to applyValue so the instance can be passed as an (Any) ->
 * Unit.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Applies the configured "nothing detected" hint text to the camera view.
 */
internal class FinderHintNothingDetectedApplier(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    fun applyValue(value: Any) = binding.cameraView.run {
        // Throws if the entry is missing or not a String.
        hintNothingDetected = helper.configuration[params.key] as String
    }

    override fun invoke(value: Any) {
        applyValue(value)
    }
}
