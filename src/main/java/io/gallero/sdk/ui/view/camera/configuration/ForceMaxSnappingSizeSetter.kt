/*
 * Writes the force-max-snapping-size flag into the camera configuration of the bound document
 * scanner view when invoked. The flag is read as a Boolean from the helper's configuration under
 * params.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

internal class ForceMaxSnappingSizeSetter(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        val cameraViewConfig = binding.documentScannerView.cameraConfiguration
        val newValue = helper.configuration[params.key] as Boolean
        cameraViewConfig.setForceMaxSnappingSize(newValue)
    }
}
