/*
 * Passes the image size limit stored in the helper's configuration under the params key to the
 * camera view model as a PageStorageProcessor.Configuration.Size; invoke forwards to applyValue so
 * the instance serves as a callback.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Applies the configured document image size limit to the camera view model.
 */
internal class DocumentImageSizeLimitApplier(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    fun applyValue(value: Any) {
        // The cast throws if the entry is absent or holds another type.
        val paramValue = helper.configuration[params.key] as PageStorageProcessor.Configuration.Size
        model.setDocumentImageSizeLimit(paramValue)
    }

    override fun invoke(value: Any) {
        applyValue(value)
    }
}
