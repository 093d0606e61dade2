/*
 * Sets the camera view model's forced user guidance flag from one boolean configuration entry on
 * every invocation.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class ForceUserGuidanceBinder(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit by {
    /**
     * The invocation argument is unused, and a missing or non-Boolean entry makes the cast throw.
     */
    model.setForceUserGuidance(helper.configuration[params.key] as Boolean)
}
