/*
 * Draws a round shutter button as a ring and a disc. It takes its colours from the auto pair when
 * selected and from the manual pair otherwise, and drops the disc to half alpha while pressed or
 * disabled. Each colour setter and each drawable-state change invalidates, so the next onDraw
 * reads the current state.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Round shutter button: an outer ring and an inner disc, in the manual colours, or in the auto
 * colours while it is selected (auto-snapping on). The disc dims while pressed or disabled.
 */
class ShutterButton(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var autoInnerColor = Color.WHITE
    private var autoOuterColor = Color.GREEN
    private var manualInnerColor = Color.WHITE
    private var manualOuterColor = Color.WHITE
    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Makes the view clickable so it takes touches and shows a pressed state even before a
        // click listener is set.
        isClickable = true
    }

    fun setShutterButtonAutoInnerColor(color: Int) {
        autoInnerColor = color
        invalidate()
    }

    fun setShutterButtonAutoOuterColor(color: Int) {
        autoOuterColor = color
        invalidate()
    }

    fun setShutterButtonManualInnerColor(color: Int) {
        manualInnerColor = color
        invalidate()
    }

    fun setShutterButtonManualOuterColor(color: Int) {
        manualOuterColor = color
        invalidate()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // onDraw reads pressed, enabled and selected directly rather than through a state
        // drawable, so any state change needs a redraw here.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Sizes come from the shorter side. Example: 100x120 gives radius 50 and ring 5, so the
        // ring is stroked at radius 47.5 and stays inside the bounds, and the disc has radius
        // 37.5, leaving a 7.5 px gap.
        val radius = min(width, height) / 2f
        val ring = radius / 10f
        outerPaint.strokeWidth = ring
        outerPaint.color = if (isSelected) autoOuterColor else manualOuterColor
        innerPaint.color = if (isSelected) autoInnerColor else manualInnerColor
        // Set after color, because setting the colour also replaces the alpha.
        innerPaint.alpha = if (isPressed || !isEnabled) 128 else 255
        canvas.drawCircle(width / 2f, height / 2f, radius - ring / 2, outerPaint)
        canvas.drawCircle(width / 2f, height / 2f, radius - 2.5f * ring, innerPaint)
    }
}
