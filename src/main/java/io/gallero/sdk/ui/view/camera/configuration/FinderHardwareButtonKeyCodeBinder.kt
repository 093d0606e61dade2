package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Applies the configured key code as the hardware shutter button of the view model.
 */
internal class FinderHardwareButtonKeyCodeBinder(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    /**
     * The argument is ignored. The configured key code must be a non-null Int, or the cast throws.
     */
    override fun invoke(p1: Any) {
        model.hardwareButtonKeyCode = helper.configuration[params.key] as Int
    }

}
