/*
 * Stores the camera view's text for a failed detection, taken as a String from the helper's map
 * under params.key and reached through the activity binding.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding

internal class DetectionStatusFailedDetectionTextApplier(
    private val binding: GalleroSdkActivityHicCameraBinding,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        binding.hicCameraView.detectionStatusFailedDetectionText = helper.configuration[params.key] as String
    }
}
