/*
 * Sets the finder view's cancel control text from the String stored under params.key in
 * helper.configuration.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyCancelText(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * A missing or non-String entry makes the cast throw.
     */
    override fun invoke(target: Any) = binding.cancel.setText(
            helper.configuration[params.key] as String
    )

}
