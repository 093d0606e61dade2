/*
 * Passes a String from the scanner configuration to the camera view's setHintTooDark each time
 * this function object runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal class HintTooDarkBinder(
    private val binding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry under params.key when called, and the cast throws if the entry is missing or
     * not a String.
     */
    override fun invoke(value: Any) {
        binding.cameraView.setHintTooDark(helper.configuration[params.key] as String)
    }
}
