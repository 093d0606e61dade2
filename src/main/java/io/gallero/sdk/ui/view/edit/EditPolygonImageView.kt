/*
 * Draws the cropping polygon over the image and lets the user drag its corners. Corners are kept
 * in image coordinates from 0 to 1. toView maps them through imageMatrix to view pixels for
 * drawing and hit testing, and toImage maps a touch back the other way. During a drag, polygon is
 * replaced on every move, which redraws the view, and onPolygonChanged fires once when the finger
 * lifts or the gesture is cancelled.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import io.gallero.sdk.core.contourdetector.Line2D
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Shows the page image with the polygon over it. Its corners (anchor points) can be dragged; an
 * edge that lies on one of the detected lines is drawn in the magnetic colour. Coordinates are
 * relative to the image (0..1).
 */
class EditPolygonImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * A single paint shared by all edges; onDraw sets its colour again before drawing each edge.
     */
    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.WHITE
    }
    private val anchorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var edgeColor = Color.WHITE
    private var edgeColorOnLine = Color.GREEN
    /**
     * Index in polygon of the corner being dragged, or -1 when no drag is in progress.
     */
    private var dragged = -1

    /**
     * Each new list triggers a redraw; corners are expected to lie in 0..1 image coordinates.
     */
    var polygon: List<PointF> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    var lines: List<Line2D> = emptyList()
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Called with the final corners after a drag ends, not on each move.
     */
    var onPolygonChanged: (List<PointF>) -> Unit = {}

    init {
        // toView and toImage read whatever imageMatrix this scale type produces instead of
        // assuming a fixed scale.
        scaleType = ScaleType.FIT_CENTER
    }

    fun setEdgeColor(color: Int) {
        edgeColor = color
        invalidate()
    }

    fun setAnchorPointsColor(color: Int) {
        anchorPaint.color = color
        invalidate()
    }

    fun setEdgeColorOnLine(color: Int) {
        edgeColorOnLine = color
        invalidate()
    }

    fun setEdgeWidth(width: Int) {
        edgePaint.strokeWidth = width.toFloat()
        invalidate()
    }

    /** Where a point of the image (0..1) shows in this view. */
    private fun toView(p: PointF): PointF {
        // Without a drawable the whole view stands for the image; for example, (0.5, 0.25) in a
        // 200x400 view maps to (100, 100).
        val d = drawable ?: return PointF(p.x * width, p.y * height)
        // Scales the point to drawable pixels first; imageMatrix then places it in the content
        // area, and the padding shifts it into view coordinates.
        val pts = floatArrayOf(p.x * d.intrinsicWidth, p.y * d.intrinsicHeight)
        imageMatrix.mapPoints(pts)
        return PointF(pts[0] + paddingLeft, pts[1] + paddingTop)
    }

    private fun toImage(x: Float, y: Float): PointF {
        val d = drawable ?: return PointF(x / width, y / height)
        val pts = floatArrayOf(x - paddingLeft, y - paddingTop)
        // Reverses toView: the padding is removed, the point is mapped through the inverted
        // imageMatrix, and the result is divided by the drawable size.
        Matrix().also { imageMatrix.invert(it) }.mapPoints(pts)
        // Clamping keeps a corner dragged past the image edge on that edge; for example, a touch
        // left of the image gives x = 0.
        return PointF((pts[0] / d.intrinsicWidth).coerceIn(0f, 1f), (pts[1] / d.intrinsicHeight).coerceIn(0f, 1f))
    }

    /**
     * An edge counts as lying on a line only when both of its ends are within LINE_TOLERANCE of
     * the same line; the lines must therefore use the same 0..1 units as the polygon.
     */
    private fun onLine(a: PointF, b: PointF) = lines.any { line ->
        listOf(a, b).all { distance(it, line) < LINE_TOLERANCE }
    }

    /**
     * Returns the perpendicular distance to the infinite line through start and end, not to the
     * segment.
     */
    private fun distance(p: PointF, line: Line2D): Float {
        val dx = line.end.x - line.start.x
        val dy = line.end.y - line.start.y
        val length = hypot(dx, dy)
        // A zero-length line is treated as a point, which also avoids dividing by zero.
        if (length == 0f) return hypot(p.x - line.start.x, p.y - line.start.y)
        // This is the cross product divided by the length; for the line (0,0)-(1,0) and the point
        // (0.5, 0.01), it gives 0.01, which is inside the tolerance.
        return abs(dy * (p.x - line.start.x) - dx * (p.y - line.start.y)) / length
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With fewer than four points, nothing is drawn, not even the anchors.
        if (polygon.size < 4) return
        polygon.indices.forEach { i ->
            val a = polygon[i]
            // The modulo wraps the last corner back to the first, which closes the shape.
            val b = polygon[(i + 1) % polygon.size]
            edgePaint.color = if (onLine(a, b)) edgeColorOnLine else edgeColor
            val va = toView(a)
            val vb = toView(b)
            canvas.drawLine(va.x, va.y, vb.x, vb.y, edgePaint)
        }
        // Anchors are drawn after all edges, so they appear on top of them.
        polygon.map(::toView).forEach { canvas.drawCircle(it.x, it.y, ANCHOR_RADIUS, anchorPaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // The first corner within TOUCH_RADIUS pixels is picked, or -1 if none is close
            // enough; when corners overlap, list order decides.
            MotionEvent.ACTION_DOWN -> dragged = polygon.map(::toView)
                .indexOfFirst { hypot(it.x - event.x, it.y - event.y) < TOUCH_RADIUS }
            MotionEvent.ACTION_MOVE -> if (dragged >= 0) {
                // A new list is assigned so that the setter runs and redraws the view; the view
                // model is not told until the drag ends.
                polygon = polygon.toMutableList().also { it[dragged] = toImage(event.x, event.y) }
            }
            // dragged is reset before the callback runs, so the callback sees no drag in progress.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragged >= 0) {
                dragged = -1
                onPolygonChanged(polygon)
            }
        }
        // Returning true on a down event over a corner keeps the following moves coming to this
        // view; otherwise, and after the drag ends, normal ImageView handling applies.
        return dragged >= 0 || super.onTouchEvent(event)
    }

    companion object {
        /**
         * ANCHOR_RADIUS and TOUCH_RADIUS are in raw pixels, while LINE_TOLERANCE is in 0..1 image
         * units.
         */
        private const val ANCHOR_RADIUS = 16f
        private const val TOUCH_RADIUS = 64f
        private const val LINE_TOLERANCE = 0.02f
    }
}
