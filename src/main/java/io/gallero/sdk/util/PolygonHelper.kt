package io.gallero.sdk.util

import android.graphics.PointF
import kotlin.math.hypot

/**
 * Helpers for polygons in normalized coordinates (top left, top right, bottom right, bottom left).
 */
object PolygonHelper {

    /** The polygon that covers the whole image. */
    val fullPolygon: List<PointF>
        get() = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))

    /**
     * Turns a frame's polygon clockwise by [orientation] degrees (0, 90, 180, 270), keeping the
     * corners in order from top left: at 90 the frame's bottom left (0, 1) becomes the top left (0, 0).
     */
    fun rotatePolygon(polygon: List<PointF>, orientation: Int): List<PointF> {
        val turns = ((orientation / 90) % 4 + 4) % 4
        val rotated = polygon.map { p ->
            var point = PointF(p.x, p.y)
            repeat(turns) { point = PointF(1f - point.y, point.x) }
            point
        }
        return rotated.indices.map { rotated[(it - turns + 4 * rotated.size) % rotated.size] }
    }

    /**
     * Width over height of the polygon as it shows upright, in pixels of the frame turned by
     * [frameOrientation]: the mean of its top and bottom edges over the mean of its side edges.
     */
    fun approximatePolygonAspectRatio(polygon: List<PointF>, frameWidth: Int, frameHeight: Int, frameOrientation: Int): Double {
        val swap = frameOrientation % 180 != 0
        val w = (if (swap) frameHeight else frameWidth).toDouble()
        val h = (if (swap) frameWidth else frameHeight).toDouble()
        val p = rotatePolygon(polygon, frameOrientation)
        fun length(a: PointF, b: PointF) = hypot((a.x - b.x) * w, (a.y - b.y) * h)
        return (length(p[0], p[1]) + length(p[3], p[2])) / (length(p[0], p[3]) + length(p[1], p[2]))
    }
}
