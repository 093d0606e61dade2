/*
 * Reads one Boolean from helper.configuration under params.key and turns auto-snap progress on or
 * off in two places, first the polygon configuration and then the finder view controller.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Enables or disables the auto-snap progress on both the polygon and the finder view.
 */
internal class PolygonAutoSnapProgressBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // An entry that is not a Boolean throws at this cast, so neither setter runs; p1 is
        // ignored.
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(
            helper.configuration[params.key] as Boolean
        )
        // The flag is read and cast again here instead of being reused from the first lookup.
        binding.documentScannerView.finderViewController.setAutoSnapProgressEnabled(
            helper.configuration[params.key] as Boolean
        )
    }

}
