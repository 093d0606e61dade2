/*
 * Recolors the hint's GradientDrawable background with the configured Int color.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.graphics.drawable.GradientDrawable
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding

internal class ApplyHintGradientColors(
    private val binding: GalleroSdkFinderViewBinding,
    private val helper: FinderDocumentScannerConfigurationHelper,
    private val params: FinderDocumentScannerConfigurationParams
) : ((Any) -> (Unit)) {

    /**
     * mutate() stops the recolor from reaching drawables that share this one's state; a background
     * that is not a GradientDrawable makes the cast throw.
     */
    override fun invoke(target: Any) = ((binding.hint.background as GradientDrawable)
        .mutate() as GradientDrawable)
        .gradientColors(
            helper.configuration[params.key] as Int
        )

    /**
     * Both stops set to one color give a solid fill.
     */
    private fun GradientDrawable.gradientColors(color: Int) = setColors(
        intArrayOf(color, color)
    )
}
