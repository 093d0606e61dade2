/*
 * Hands an ImageFilterType taken from the shared scanner configuration to the camera view model
 * each time this function object is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ImageFilterTypeBinder(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * The entry must already be an ImageFilterType, because there is no conversion from any other
     * form, so any other type or a missing entry throws.
     */
    override fun invoke(value: Any) {
        cameraViewModel.setImageFilterType(
            helper.configuration[params.key] as ImageFilterType
        )
    }
}
