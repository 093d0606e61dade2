package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured color as the polygon fill color for an acceptable detection.
 */
internal class PolygonFillColorOkBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // The argument is ignored. The stored value must be a non-null Int color, or the cast
        // throws.
        binding.documentScannerView.polygonConfiguration.setPolygonFillColorOK(helper.configuration[params.key] as Int)
    }

}
