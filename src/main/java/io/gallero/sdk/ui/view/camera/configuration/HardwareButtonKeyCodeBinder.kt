/*
 * Assigns an Int configuration entry to the camera view model's hardwareButtonKeyCode property
 * whenever this binder is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class HardwareButtonKeyCodeBinder(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    /**
     * Overwrites the property with the current entry on every call, and a missing or non-Int entry
     * makes the cast throw before the assignment happens.
     */
    override fun invoke(value: Any) {
        cameraViewModel.hardwareButtonKeyCode =
            (helper.configuration[params.key] as Int)
    }
}
