/*
 * Turns the activity camera view's finder view on or off from the Boolean under params.key in
 * helper.configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyFinderViewEnabled(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * A missing or non-Boolean entry makes the cast throw.
     */
    override fun invoke(target: Any) = binding.cameraView.setFinderViewEnabled(
            helper.configuration[params.key] as Boolean
    )

}
