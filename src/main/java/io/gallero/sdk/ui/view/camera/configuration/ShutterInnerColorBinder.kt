package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured color as the shutter button's inner color in auto mode.
 */
internal class ShutterInnerColorBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    /**
     * Sets the auto mode color only. The argument is ignored, and a null or non-Int value throws
     * at the cast.
     */
    override fun invoke(p1: Any) {
        binding.shutterBtn.setShutterButtonAutoInnerColor(
            helper.configuration[params.key] as Int
        )
    }

}
