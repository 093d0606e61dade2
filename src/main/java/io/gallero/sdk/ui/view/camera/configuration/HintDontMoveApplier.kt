/*
 * Function object that passes the String stored under params.key in the helper's configuration to
 * the activity's camera view as its don't-move hint.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding

internal class HintDontMoveApplier(
    private val binding: GalleroSdkActivityCameraBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The value argument is never read, and a null or non-String entry makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.cameraView.setHintDontMove(helper.configuration[params.key] as String)
    }
}
