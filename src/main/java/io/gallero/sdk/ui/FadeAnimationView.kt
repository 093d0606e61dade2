package io.gallero.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Dims the preview with a fading veil while a snapped picture is processed.
 */
class FadeAnimationView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun startProgressAnimation() {
        visibility = VISIBLE
        alpha = 0f
        animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
    }

    fun stopProgressAnimation() {
        animate().cancel()
        visibility = GONE
    }

    private companion object {
        const val FADE_DURATION_MS = 300L
    }
}
