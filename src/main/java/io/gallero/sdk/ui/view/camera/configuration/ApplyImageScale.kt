/*
 * Sets the view model's image scale from the configuration entry under params.key.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyImageScale(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * The entry must be a Float: a Double such as 0.5 fails the cast.
     */
    override fun invoke(target: Any) = model.setImageScale(
            helper.configuration[params.key] as Float
    )

}
