/*
 * Reports whether the detected polygon has stayed in place since the previous frame, remembering
 * only the last non-empty polygon.
 */
package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.IAutoSnappingPredicate
import io.gallero.sdk.camera.autosnapping.ResettablePredicate
import kotlin.math.abs

class PolygonCloseAutoSnappingPredicate : IAutoSnappingPredicate<List<PointF>>, ResettablePredicate {
    private var lastPolygon: List<PointF>? = null

    override fun checkState(param: List<PointF>): Boolean {
        val lastDetectedPolygon = lastPolygon

        return when {
            param.isEmpty() -> {
                lastPolygon = null
                false
            }

            else -> {
                lastPolygon = param
                // The first polygon after an empty one or a reset passes automatically, since
                // there is nothing to compare it with.
                lastDetectedPolygon == null || isSameCorners(lastDetectedPolygon, param)
            }
        }
    }

    /**
     * Compares only points 0 and 2, so every polygon needs at least three points. Each coordinate
     * must differ by strictly less than 0.05, so 0.30 against 0.34 passes and 0.30 against 0.36
     * fails.
     */
    private fun isSameCorners(lastDetectedPolygon: List<PointF>, polygon: List<PointF>): Boolean {
        return abs(lastDetectedPolygon[0].x - polygon[0].x) < OK_DETECTIONS_THRESHOLD &&
                abs(lastDetectedPolygon[0].y - polygon[0].y) < OK_DETECTIONS_THRESHOLD &&
                abs(lastDetectedPolygon[2].x - polygon[2].x) < OK_DETECTIONS_THRESHOLD &&
                abs(lastDetectedPolygon[2].y - polygon[2].y) < OK_DETECTIONS_THRESHOLD
    }

    override fun reset() {
        lastPolygon = null
    }

    companion object {
        @Deprecated("Deprecated constant.")
        const val OK_DETECTIONS_THRESHOLD = 0.05
    }
}
