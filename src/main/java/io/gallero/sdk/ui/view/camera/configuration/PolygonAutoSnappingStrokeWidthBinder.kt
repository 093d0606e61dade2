/*
 * Sets the stroke width of the auto-snapping progress drawn on the document scanner polygon, using
 * an Int entry from the shared configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class PolygonAutoSnappingStrokeWidthBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The Int is passed through unchanged, so the configuration must already hold it in the units
     * the setter expects; a non-Int entry throws.
     */
    override fun invoke(value: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnappingProgressStrokeWidth(
            helper.configuration[params.key] as Int
        )
    }
}
