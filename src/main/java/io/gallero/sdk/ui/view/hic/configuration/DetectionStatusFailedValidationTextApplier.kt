/*
 * Stores the camera view's text for a failed validation, taken as a String from the helper's map
 * under params.key and reached through the activity binding.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding

internal class DetectionStatusFailedValidationTextApplier(
    private val binding: GalleroSdkActivityHicCameraBinding,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams
) {

    fun apply(value: Any) {
        binding.hicCameraView.detectionStatusFailedValidationText = helper.configuration[params.key] as String
    }
}
