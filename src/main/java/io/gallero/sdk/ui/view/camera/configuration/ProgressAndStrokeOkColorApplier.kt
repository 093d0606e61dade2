/*
 * Applies one configured Int color to two views: it tints the progress view's indeterminate
 * drawable and sets the polygon's OK stroke color on the document scanner view; invoke forwards to
 * applyValue so the instance acts as a callback.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.PorterDuff
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

/**
 * Applies the configured color to the progress indicator and to the polygon's "OK" stroke.
 */
internal class ProgressAndStrokeOkColorApplier(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams,
) : (Any) -> Unit {

    fun applyValue(value: Any) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its color; if the entry is not
        // an Int this cast throws before either view changes.
        binding.progressView.indeterminateDrawable.setColorFilter(
            (helper.configuration[params.key] as Int), PorterDuff.Mode.SRC_IN
        )
        binding.documentScannerView.polygonConfiguration.setPolygonStrokeColorOK(
            (helper.configuration[params.key] as Int)
        )
    }

    override fun invoke(value: Any) {
        applyValue(value)
    }
}
