/*
 * Switches the shutter sound on or off when invoked. It ignores its argument and passes the
 * Boolean stored under its constant's key in the helper's map to the view model. Any other value
 * type makes the cast throw.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ShutterSoundHandler(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    fun applyShutterSoundEnabled(value: Any) {
        cameraViewModel.setShutterSoundEnabled(helper.configuration[params.key] as Boolean)
    }

    override fun invoke(value: Any) {
        applyShutterSoundEnabled(value)
    }
}
