/*
 * Copies the configured entry under params.key into the view model's accepted size score.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyAcceptedSizeScore(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * An absent entry or a non-Double value makes the cast throw.
     */
    override fun invoke(target: Any) = model.setAcceptedSizeScore(
            helper.configuration[params.key] as Double
    )

}
