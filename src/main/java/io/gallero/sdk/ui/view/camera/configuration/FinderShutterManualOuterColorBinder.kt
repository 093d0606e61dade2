package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured color as the shutter button's outer color in manual mode.
 */
internal class FinderShutterManualOuterColorBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    /**
     * Manual mode counterpart of ShutterOuterColorBinder. The argument is ignored, and a null or
     * non-Int value throws at the cast.
     */
    override fun invoke(p1: Any) {
        binding.shutterBtn.setShutterButtonManualOuterColor(
            helper.configuration[params.key] as Int
        )
    }

}
