/*
 * Sets the view model's auto-snapping sensitivity when applyConfiguration invokes it for a
 * configured key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class AutosnappingSensitivityHandler(
    private val cameraViewModel: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit {

    fun applyAutosnappingSensitivity(value: Any) {
        // The argument is ignored. The value is read from the helper's map under this constant's
        // key and must be a Float, or the cast throws.
        cameraViewModel.setAutosnappingSensitivity(helper.configuration[params.key] as Float)
    }

    override fun invoke(p: Any) {
        applyAutosnappingSensitivity(p)
    }
}
