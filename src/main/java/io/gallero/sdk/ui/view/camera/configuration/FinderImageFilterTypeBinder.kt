/*
 * Pushes the ImageFilterType stored under params.key in helper.configuration into the view model
 * on each invocation and ignores the function argument.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Applies the configured image filter to the view model.
 */
internal class FinderImageFilterTypeBinder(
    private val model: DocumentScannerCameraViewModel,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // An entry of any other type fails the cast with an exception.
        model.setImageFilterType(helper.configuration[params.key] as ImageFilterType)
    }

}
