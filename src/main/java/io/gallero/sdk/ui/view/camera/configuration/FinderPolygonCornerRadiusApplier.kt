/*
 * Sets the corner radius in the document scanner view's polygon configuration from the Int stored
 * in the helper's configuration under the params key; invoke forwards to applyValue so the
 * instance acts as a callback.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured polygon corner radius to the document scanner view.
 */
internal class FinderPolygonCornerRadiusApplier(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    fun applyValue(value: Any) = binding.documentScannerView.run {
        // Throws if the entry is missing or not an Int.
        polygonConfiguration.setPolygonCornerRadius(helper.configuration[params.key] as Int)
    }

    override fun invoke(value: Any) {
        applyValue(value)
    }
}
