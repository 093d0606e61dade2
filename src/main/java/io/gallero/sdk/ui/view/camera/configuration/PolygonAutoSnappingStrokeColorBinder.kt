/*
 * Applies one Int color from helper.configuration under params.key as the auto-snapping progress
 * stroke color, first to the polygon configuration and then to the finder view controller.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured auto-snapping progress stroke color to both the polygon and the finder view.
 */
internal class PolygonAutoSnappingStrokeColorBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // An entry that is not an Int throws before either target changes, and p1 is ignored.
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeColor(
            helper.configuration[params.key] as Int
        )
        // The same entry is looked up again, so both targets receive the same color.
        binding.documentScannerView.finderViewController.setAutoSnappingProgressStrokeColor(
            helper.configuration[params.key] as Int
        )
    }

}
