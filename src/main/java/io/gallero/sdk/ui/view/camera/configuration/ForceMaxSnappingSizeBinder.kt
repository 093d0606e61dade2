package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured "force max snapping size" flag to the camera configuration.
 */
internal class ForceMaxSnappingSizeBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    /**
     * Targets cameraConfiguration, not polygonConfiguration. The argument is ignored, and a null
     * or non-Boolean value throws at the cast.
     */
    override fun invoke(p1: Any) {
        binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(
            helper.configuration[params.key] as Boolean
        )
    }

}
