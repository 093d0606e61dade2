/*
 * Function object that sets the scanner view's polygon corner radius from the Int stored under
 * params.key in the helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class PolygonCornerRadiusApplier(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The value argument is never read, and a null or non-Int entry makes the cast throw.
     */
    override fun invoke(value: Any) {
        binding.documentScannerView.polygonConfiguration
            .setPolygonCornerRadius(helper.configuration[params.key] as Int)
    }
}
