/*
 * Pushes the accepted angle score into the camera view model, reading it as a Double from the
 * helper's configuration under params.key each time it is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class AcceptedAngleScoreSetter(
    private val model: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        model.setAcceptedAngleScore(helper.configuration[params.key] as Double)
    }
}
