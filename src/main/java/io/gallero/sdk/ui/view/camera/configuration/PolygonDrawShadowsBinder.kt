/*
 * Turns shadow drawing on or off for the document scanner view's polygon, using a Boolean entry
 * from the shared scanner configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class PolygonDrawShadowsBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry under params.key each time it is invoked, and a missing or non-Boolean entry
     * makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonDrawShadows(
            helper.configuration[params.key] as Boolean
        )
    }
}
