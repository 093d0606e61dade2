/*
 * A full-size white overlay that appears at 0.9 alpha on each capture, then springs back to
 * transparent and hides itself.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

class SnapFlashView(
    context: Context,
    attributes: AttributeSet? = null
) : FrameLayout(context, attributes) {

    /**
     * Created on first use; a low-stiffness, non-bouncy spring fades alpha to 0, and when it ends
     * the view returns to GONE.
     */
    private val snapAnimator: SpringAnimation by lazy {
        SpringAnimation(this@SnapFlashView, DynamicAnimation.ALPHA, 0f).apply {
            spring.dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
            spring.stiffness = SpringForce.STIFFNESS_LOW
            addEndListener { animation, canceled, _, _ ->
                visibility = GONE

                if(!canceled) animation.cancel()
            }
        }
    }

    init {
        visibility = GONE
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Posted so the alpha, visibility and animation changes run on the UI thread.
     */
    fun playSelf() {
        post {
            alpha = 0.9f
            visibility = VISIBLE

            snapAnimator.animateToFinalPosition(0f)
        }
    }

    /**
     * Posted like playSelf, so a cancel queued after a play runs after it.
     */
    fun cancel() {
        post { snapAnimator.cancel() }
    }
}
