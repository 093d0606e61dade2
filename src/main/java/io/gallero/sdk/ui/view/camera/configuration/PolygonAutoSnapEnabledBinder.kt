/*
 * Switches the auto-snap progress drawing on or off in the document scanner view's polygon
 * configuration, using a Boolean entry from the shared configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class PolygonAutoSnapEnabledBinder(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry on each call and reaches the polygon configuration through the binding, so a
     * missing or non-Boolean entry throws.
     */
    override fun invoke(value: Any) {
        binding.documentScannerView.polygonConfiguration.setPolygonAutoSnapProgressEnabled(
            helper.configuration[params.key] as Boolean
        )
    }
}
