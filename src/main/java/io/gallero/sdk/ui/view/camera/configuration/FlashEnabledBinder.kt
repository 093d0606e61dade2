/*
 * Forwards a Boolean configuration entry to the camera view model's flash setting each time this
 * function object is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class FlashEnabledBinder(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry under params.key on each call, and the cast fails if the entry is missing or
     * not a Boolean.
     */
    override fun invoke(value: Any) {
        cameraViewModel.setFlashEnabled(helper.configuration[params.key] as Boolean)
    }
}
