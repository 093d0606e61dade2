// Native engine stand-in for the document contour detector (both types work alike): it takes the
// mean brightness of the image's border as the background, finds the pixels that stand out from
// it inside the rect of interest, and returns the quadrilateral of their extreme corners with a
// status from its angles, its size and the required aspect ratios. A plain image gives nothing.
package io.gallero.sdk.core.contourdetector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.AspectRatio
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class ContourDetector(val type: Type) {

    /**
     * ML_BASED finds documents with a learned model, EDGE_BASED from the image's edges.
     */
    enum class Type { ML_BASED, EDGE_BASED }

    private var acceptedAngleScore = 75.0
    private var acceptedSizeScore = 80.0
    private var requiredAspectRatios: List<AspectRatio> = emptyList()
    private var rectOfInterest = RectF(0f, 0f, 1f, 1f)

    fun setAcceptedAngleScore(value: Double) {
        acceptedAngleScore = value
    }

    fun setAcceptedSizeScore(value: Double) {
        acceptedSizeScore = value
    }

    fun setRequiredAspectRatios(ratios: List<AspectRatio>) {
        requiredAspectRatios = ratios
    }

    fun setRectOfInterest(rect: RectF) {
        rectOfInterest = RectF(rect)
    }

    /** Detects on the luminance (Y) plane of an NV21 frame. */
    fun detect(nv21: ByteArray, width: Int, height: Int): DetectionResult? =
        detect(width, height) { x, y -> nv21[y * width + x].toInt() and 0xff }

    fun detect(bitmap: Bitmap): DetectionResult? =
        detect(bitmap.width, bitmap.height) { x, y ->
            val c = bitmap.getPixel(x, y)
            (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
        }

    /** Detects on an encoded (JPEG) image; null when it can't be decoded. */
    fun detect(jpeg: ByteArray): DetectionResult? =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { detect(it) }

    private fun detect(width: Int, height: Int, luma: (Int, Int) -> Int): DetectionResult? {
        if (width < 2 || height < 2) return null
        val step = max(1, max(width, height) / 256)
        val xs = (0 until width step step).toList()
        val ys = (0 until height step step).toList()

        val border = xs.flatMap { listOf(luma(it, 0), luma(it, height - 1)) } +
                ys.flatMap { listOf(luma(0, it), luma(width - 1, it)) }
        val background = border.average()

        val roi = RectF(rectOfInterest.left * width, rectOfInterest.top * height,
                rectOfInterest.right * width, rectOfInterest.bottom * height)
        // Extreme corners of the standing-out pixels: least and most x+y, least and most x-y.
        val corners = arrayOfNulls<PointF>(4)
        var found = 0
        var inRoi = 0
        for (y in ys) for (x in xs) {
            if (!roi.contains(x.toFloat(), y.toFloat())) continue
            inRoi++
            if (abs(luma(x, y) - background) <= CONTRAST) continue
            found++
            val p = PointF(x.toFloat(), y.toFloat())
            if (corners[0] == null || x + y < corners[0]!!.x + corners[0]!!.y) corners[0] = p
            if (corners[1] == null || x - y > corners[1]!!.x - corners[1]!!.y) corners[1] = p
            if (corners[2] == null || x + y > corners[2]!!.x + corners[2]!!.y) corners[2] = p
            if (corners[3] == null || x - y < corners[3]!!.x - corners[3]!!.y) corners[3] = p
        }
        if (found == 0 || found * 100 < inRoi) {
            return DetectionResult(DetectionStatus.ERROR_NOTHING_DETECTED, emptyList(), 0.0, emptyList(), emptyList())
        }
        val px = corners.map { it!! }

        val angleScore = px.indices.minOf { i ->
            val a = px[(i + 3) % 4]; val b = px[i]; val c = px[(i + 1) % 4]
            val u = PointF(a.x - b.x, a.y - b.y); val v = PointF(c.x - b.x, c.y - b.y)
            val norm = u.length() * v.length()
            if (norm == 0f) 0.0 else {
                val degrees = Math.toDegrees(acos(((u.x * v.x + u.y * v.y) / norm).toDouble().coerceIn(-1.0, 1.0)))
                100.0 * (1.0 - abs(degrees - 90.0) / 90.0)
            }
        }
        val area = abs(px.indices.sumOf { i -> (px[i].x * px[(i + 1) % 4].y - px[(i + 1) % 4].x * px[i].y).toDouble() }) / 2
        val sizeScore = 100.0 * sqrt(area / max(1.0, roi.width().toDouble() * roi.height()))
        val ratio = (dist(px[0], px[1]) + dist(px[3], px[2])) / max(1.0, dist(px[0], px[3]) + dist(px[1], px[2]))

        val status = when {
            angleScore < acceptedAngleScore -> DetectionStatus.OK_BUT_BAD_ANGLES
            sizeScore < acceptedSizeScore -> DetectionStatus.OK_BUT_TOO_SMALL
            requiredAspectRatios.isNotEmpty() && requiredAspectRatios.none {
                abs(ratio - it.width / it.height) <= ASPECT_RATIO_TOLERANCE * it.width / it.height
            } -> DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
            else -> DetectionStatus.OK
        }
        val polygon = px.map { PointF(it.x / width, it.y / height) }
        return DetectionResult(
            status,
            polygon,
            min(angleScore, min(sizeScore, 100.0)),
            listOf(Line2D(polygon[0], polygon[1]), Line2D(polygon[3], polygon[2])),
            listOf(Line2D(polygon[0], polygon[3]), Line2D(polygon[1], polygon[2]))
        )
    }

    private fun dist(a: PointF, b: PointF) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())

    private companion object {
        /** Brightness difference from the background that makes a pixel part of the document. */
        const val CONTRAST = 48
        const val ASPECT_RATIO_TOLERANCE = 0.1
    }
}
