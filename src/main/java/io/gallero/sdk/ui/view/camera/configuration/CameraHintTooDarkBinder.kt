package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

/**
 * Applies the configured text as the camera view's "too dark" hint.
 */
internal class CameraHintTooDarkBinder(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    /**
     * The argument is ignored; the hint text always comes from the helper's configuration under
     * params.key.
     */
    override fun invoke(p1: Any) {
        // A null or non-String value throws at the cast.
        binding.cameraView.hintTooDark = helper.configuration[params.key] as String
    }

}
