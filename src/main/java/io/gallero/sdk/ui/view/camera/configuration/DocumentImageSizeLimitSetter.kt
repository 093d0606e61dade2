/*
 * Hands the document image size limit to the camera view model whenever it is invoked. It takes
 * the limit from the PageStorageProcessor.Configuration.Size stored under params.key in the
 * helper's configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

internal class DocumentImageSizeLimitSetter(
    private val model: DocumentScannerCameraViewModel,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {
    override fun invoke(v: Any) = applyConfiguration(v)

    fun applyConfiguration(value: Any) {
        model.setDocumentImageSizeLimit(
            helper.configuration[params.key] as PageStorageProcessor.Configuration.Size
            )
    }
}
