/*
 * Starting shows the view and animates its alpha from 0.2 to 0.6 and back, 600 ms each way, until
 * it is stopped. Stopping cancels and drops the animator and hides the view again.
 */
package io.gallero.sdk.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * Covers the preview while a snapped picture is processed: a dark layer that pulses until
 * stopped.
 */
class FadeAnimationView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var animator: ValueAnimator? = null

    init {
        setBackgroundColor(Color.BLACK)
        visibility = GONE
    }

    fun startProgressAnimation() {
        // Cancelling first keeps a repeated start from leaving two animators writing alpha.
        animator?.cancel()
        visibility = VISIBLE
        animator = ValueAnimator.ofFloat(0.2f, 0.6f).apply {
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { alpha = it.animatedValue as Float }
            start()
        }
    }

    fun stopProgressAnimation() {
        animator?.cancel()
        animator = null
        visibility = GONE
    }
}
