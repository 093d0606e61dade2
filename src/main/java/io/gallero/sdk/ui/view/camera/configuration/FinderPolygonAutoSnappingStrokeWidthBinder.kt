/*
 * Reads one Int from helper.configuration under params.key and applies it as the auto-snapping
 * progress stroke width twice: first to the polygon configuration, then to the finder view
 * controller.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured auto-snapping progress stroke width to both the polygon and the finder view.
 */
internal class FinderPolygonAutoSnappingStrokeWidthBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // An entry that is not an Int throws at this cast, before either setter runs, and p1 plays
        // no part.
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeWidth(
            helper.configuration[params.key] as Int
        )
        // The entry is looked up and cast a second time rather than reused.
        binding.documentScannerView.finderViewController.setAutoSnappingProgressStrokeWidth(
            helper.configuration[params.key] as Int
        )
    }

}
