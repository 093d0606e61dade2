/*
 * Sets the hint's text color from the Int stored under params.key in helper.configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyHintTextColor(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * A missing or non-Int entry makes the cast throw.
     */
    override fun invoke(target: Any) = binding.hint.setTextColor(
            helper.configuration[params.key] as Int
    )

}
