/*
 * Sets the shutter button's manual inner color in the finder view from one configuration entry
 * each time the binder is invoked.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class FinderShutterManualInnerColorBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : (Any) -> Unit by {
    /**
     * The argument passed on invocation is ignored; the entry under params.key is read again on
     * every call, and a missing or non-Int value makes the cast throw.
     */
    binding.shutterBtn.setShutterButtonManualInnerColor(helper.configuration[params.key] as Int)
}
