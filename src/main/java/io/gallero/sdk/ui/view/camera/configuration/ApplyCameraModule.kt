/*
 * Hands the entry under params.key in helper.configuration to the activity's camera view as its
 * camera module.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding

internal class ApplyCameraModule(
    private val binding: GalleroSdkActivityFinderCameraBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * The cast throws on a missing or differently typed entry.
     */
    override fun invoke(target: Any) = binding.cameraView.setCameraModule(
            helper.configuration[params.key] as CameraModule)

}
