/*
 * Sets the stroke color of the detected-document polygon when invoked. It reads an Int color from
 * the helper's configuration under params.key and writes it into the polygon configuration of the
 * bound document scanner view.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class PolygonStrokeColorSetter(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        val documentScannerView = binding.documentScannerView
        val polygonConfig = documentScannerView.polygonConfiguration
        val newValue = helper.configuration[params.key] as Int
        polygonConfig.setPolygonStrokeColor(newValue)
    }
}
