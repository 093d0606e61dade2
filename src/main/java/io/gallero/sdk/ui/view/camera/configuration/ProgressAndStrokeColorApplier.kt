package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.PorterDuff
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding

/**
 * Sets the color of the progress indicator and of the polygon stroke in the OK state.
 */
internal class ProgressAndStrokeColorApplier(
    private val binding: GalleroSdkCameraViewBinding,
    private val helper: DocumentScannerConfigurationHelper,
    private val params: DocumentScannerConfigurationParams
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        // Ignores its argument. SRC_IN recolors the spinner drawable while keeping its own alpha
        // shape.
        binding.progressView.indeterminateDrawable
            .setColorFilter(helper.configuration[params.key] as Int, PorterDuff.Mode.SRC_IN)

        // This is the same configured Int as the spinner, so both always show one color.
        binding.documentScannerView.polygonConfiguration
            .setPolygonStrokeColorOK(helper.configuration[params.key] as Int)

    }
}
