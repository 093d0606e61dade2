/*
 * Function object that reads the Boolean stored under params.key in the helper's configuration and
 * hands it to the view model as the auto-snapping switch.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class AutoSnappingApplier(
    private val model: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit{
    /**
     * The value argument is never read, and a null or non-Boolean entry makes the cast throw.
     */
    override fun invoke(value: Any) {
        model.setAutoSnappingEnabled(helper.configuration[params.key] as Boolean)
    }

}
