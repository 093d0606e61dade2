/*
 * Puts two contour checks before the inherited predicate chain: an acceptable detection status
 * held over consecutive frames, and a polygon that stays near the previous one. Failing either
 * check resets the inherited predicates and rejects the frame.
 */
package io.gallero.sdk.autosnapping

import android.graphics.PointF
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView

abstract class BaseContourAutoSnappingController(
        cameraView: IGalleroCameraView
) : BaseAutoSnappingController<BaseContourAutoSnappingController.Param>(cameraView) {

    data class Param(val status: DetectionStatus,
                     val polygon: List<PointF>)

    private val contourStatusPredicate = ContourDetectionStatusAutoSnappingPredicate()
    private val polygonClosePredicate = PolygonCloseAutoSnappingPredicate()

    override fun runPredicates(param: Param): Boolean {
        /**
         * Because && short-circuits, a failing status skips the polygon check, so the remembered
         * polygon is not updated for that frame.
         */
        return if (contourStatusPredicate.checkState(param.status) &&
                polygonClosePredicate.checkState(param.polygon)) {
            super.runPredicates(param)
        } else {
            // This calls the inherited reset, not this class's override, so the remembered polygon
            // survives a rejection.
            super.resetPredicates()
            false
        }
    }

    override fun resetPredicates() {
        super.resetPredicates()
        polygonClosePredicate.reset()
    }

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        contourStatusPredicate.ignoreBadAspectRatio = ignoreBadAspectRatio
    }
}
