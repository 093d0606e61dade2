/*
 * Passes a String from the scanner configuration to the camera view's setHintTooNoisy each time
 * this function object runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal class HintTooNoisyBinder(
    private val binding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry under params.key at call time, so the view always gets the current text; a
     * non-String entry throws.
     */
    override fun invoke(value: Any) {
        binding.cameraView.setHintTooNoisy(helper.configuration[params.key] as String)
    }
}
