/*
 * Forwards a Boolean configuration entry to the camera view model to turn the shutter sound on or
 * off each time this binder runs.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ShutterSoundEnabledBinder(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Reads the entry under params.key on each call, and the cast throws if the entry is missing
     * or not a Boolean.
     */
    override fun invoke(value: Any) {
        cameraViewModel.setShutterSoundEnabled(helper.configuration[params.key] as Boolean)
    }
}
