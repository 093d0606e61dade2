/*
 * Draws recognized word boxes as filled rounded rectangles over a camera preview. Callers set the
 * source frame size and orientation through the public fields, then pass boxes to
 * updateCharacters. onDraw maps each box from frame pixels to fractions of the rotated frame,
 * scales those to this view's size, and fades the box by its confidence. setColor changes the fill
 * colour, and both setters trigger a redraw.
 */
package io.gallero.sdk.generictext.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import io.gallero.sdk.generic_text.R
import io.gallero.sdk.generictext.GenericTextWordBox
import io.gallero.sdk.ui.BasePolygonView

class WordboxPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), BasePolygonView {

    private var cornerRadius: Float = 0f
    private var characters: List<GenericTextWordBox> = emptyList()
    private var paint: Paint = TextPaint()
    private val drawRect = RectF()
    private val normalizedRect = RectF()

    var frameWidth: Int = 0
    var frameHeight: Int = 0
    var frameOrientation: Int = 0

    init {
        initPaint()
    }

    companion object {
        private const val CONFIDENCE_SCALE = 10000
        private const val ALPHA_SCALE = 50
        private val UPRIGHT_ORIENTATIONS = listOf(0, 180)
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun updateCharacters(list: List<GenericTextWordBox>) {
        characters = list
        invalidate()
    }

    private fun initPaint() {
        cornerRadius = resources.getDimension(R.dimen.wordbox_rounded_corner_radius)
        paint.color = Color.CYAN
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
    }

    /**
     * Squares the confidence so alpha rises faster for high values: 100 gives 100*100/10000 = 1.0,
     * times 50 = alpha 50; 60 gives 0.36*50 = 18 after truncation.
     */
    private fun alphaFromConfidence(confidence: Double) =
        ((confidence * confidence / CONFIDENCE_SCALE) * ALPHA_SCALE).toInt()

    /**
     * Writes into the shared normalizedRect field and returns that same object, so each call
     * overwrites the previous result. Example: a 640x480 frame at orientation 90 is treated as 480
     * wide and 640 tall, so a box with left 240 gets left 0.5.
     */
    private fun normalizeRect(resultRect: Rect, width: Int, height: Int, orientation: Int): RectF {
        // Frame width and height swap places when the frame is rotated by 90 or 270 degrees
        val isRotated = !UPRIGHT_ORIENTATIONS.contains(orientation)
        val actualWidth = if (isRotated) height else width
        val actualHeight = if (isRotated) width else height
        normalizedRect.left = resultRect.left.toFloat() / actualWidth.toFloat()
        normalizedRect.top = resultRect.top.toFloat() / actualHeight.toFloat()
        normalizedRect.right = resultRect.right.toFloat() / actualWidth.toFloat()
        normalizedRect.bottom = resultRect.bottom.toFloat() / actualHeight.toFloat()
        return normalizedRect
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        characters.forEach {
            var normalizedRect = normalizeRect(
                resultRect = it.boundingRect,
                width = frameWidth,
                height = frameHeight,
                orientation = frameOrientation
            )
            // Alpha is set on the one shared paint before each box is drawn, so each box gets its
            // own transparency.
            paint.alpha = alphaFromConfidence(it.confidenceValue)
            drawRect.run {
                // Scales the fractions by this view's current size; with a view 1080 pixels wide,
                // a left of 0.5 lands at 540.
                left = normalizedRect.left * width
                top = normalizedRect.top * height
                right = normalizedRect.right * width
                bottom = normalizedRect.bottom * height
            }
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint)
        }
    }
}
