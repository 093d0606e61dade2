package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured color as the shutter button's outer color in auto mode.
 */
internal class ShutterOuterColorBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    /**
     * Sets the auto mode color only; FinderShutterManualOuterColorBinder sets the manual one. The
     * argument is ignored, and a non-Int throws.
     */
    override fun invoke(p1: Any) {
        binding.shutterBtn.setShutterButtonAutoOuterColor(
            helper.configuration[params.key] as Int
        )
    }

}
