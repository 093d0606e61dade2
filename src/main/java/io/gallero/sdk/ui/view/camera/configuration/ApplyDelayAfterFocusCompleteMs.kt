/*
 * Writes the configured entry under params.key into the document scanner view's camera
 * configuration delay.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyDelayAfterFocusCompleteMs(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    override fun invoke(target: Any) {
        // The entry must be a Long: an Int such as 500, rather than 500L, fails the cast.
        binding.documentScannerView.cameraConfiguration.delayAfterFocusCompleteMs =
            helper.configuration[params.key] as Long
    }

}
