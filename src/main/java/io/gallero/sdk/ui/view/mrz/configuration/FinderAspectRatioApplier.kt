/*
 * Configures the finder overlay from the aspect ratio in the helper's map, writing both fixed
 * sizes before the ratio list.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class FinderAspectRatioApplier(
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        // some hardcoded value to make proper finder
        view.cameraBinding.finderOverlay.setFixedFinderWidth(0)
        view.cameraBinding.finderOverlay.setFixedFinderHeight(0)

        // The key is fixed to FINDER_ASPECT_RATIO rather than passed in, and the list always holds
        // exactly that one ratio.
        view.cameraBinding.finderOverlay.setRequiredAspectRatios(
            listOf(helper.configuration[MRZScannerConfigurationParams.FINDER_ASPECT_RATIO.getKey()] as AspectRatio))
    }
}
