/*
 * Turns shadow drawing on the document scanner view's polygon on or off from the Boolean stored
 * under params.key in helper.configuration each time the binder is called.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Enables or disables shadows on the polygon.
 */
internal class FinderPolygonDrawShadowsBinder(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // The argument p1 is unused, and an entry that is not a Boolean throws on the cast.
        binding.documentScannerView.polygonConfiguration.setPolygonDrawShadows(
            helper.configuration[params.key] as Boolean
        )
    }

}
