/*
 * Function object that sets the polygon's fill color for the OK state from the Int stored under
 * params.key in the helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class PolygonFillColorOkApplier(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The value argument is never read, and a null or non-Int entry makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.documentScannerView.polygonConfiguration
            .setPolygonFillColorOK(helper.configuration[params.key] as Int)
    }
}
