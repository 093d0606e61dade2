/*
 * Reads the Boolean stored under params.key in helper.configuration and passes it to the view
 * model's flash setting each time the binder is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Applies the configured flash state to the view model.
 */
internal class FinderFlashEnabledBinder(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // The argument p1 is ignored, and an entry that is not a Boolean throws here.
        model.setFlashEnabled(
            helper.configuration[params.key] as Boolean
        )
    }

}
