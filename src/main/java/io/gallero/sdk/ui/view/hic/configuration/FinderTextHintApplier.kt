/*
 * Writes the helper's String entry for params.key to two places, so both show the same hint: the
 * finder description text and the camera view's default detection status text, which is reached
 * through the binding.
 */
package io.gallero.sdk.ui.view.hic.configuration

import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView

internal class FinderTextHintApplier(
    private val view: HealthInsuranceCardCameraView,
    private val helper: HealthInsuranceCardScannerConfigurationHelper,
    private val params: HealthInsuranceCardScannerConfigurationParams,
    private val binding: GalleroSdkActivityHicCameraBinding
) {

    fun apply(value: Any) {
        view.descriptionBinding.finderDescription.text = helper.configuration[params.key] as String
        binding.hicCameraView.detectionStatusDefaultText = helper.configuration[params.key] as String
    }
}
