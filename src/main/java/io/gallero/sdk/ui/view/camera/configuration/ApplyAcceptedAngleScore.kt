/*
 * On each invocation, looks up params.key in helper.configuration and passes the value, cast to
 * Double, to the view model's accepted angle score.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ApplyAcceptedAngleScore(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    override fun invoke(target: Any) = model.setAcceptedAngleScore(
            helper.configuration[params.key] as Double
    )

}
