/*
 * Passes the configured Boolean under params.key to the view model's ignore-bad-aspect-ratio
 * setting.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyIgnoreBadAspectRatio(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * A missing or non-Boolean entry makes the cast throw.
     */
    override fun invoke(target: Any) = model.setIgnoreBadAspectRatio(
            helper.configuration[params.key] as Boolean
    )

}
