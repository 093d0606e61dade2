/*
 * Loads the page's stored original-type preview image, runs the contour detector on it, and emits
 * one BitmapLines value holding the polygon, the detected lines and that same bitmap. Nothing runs
 * until the returned flow is collected, and each collection repeats the load and the detection.
 * Results with any of the four OK-family statuses keep the detector's polygon. Any other status
 * falls back to the detector's polygon if it has points, and otherwise to
 * PolygonHelper.fullPolygon. When no preview image is available, the flow emits null.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DetectPolygonOnPageUseCase(
    private val contourDetector: ContourDetector,
    private val pageFileStorage: PageFileStorage
) {
    /**
     * Being suspend adds nothing here: the body only builds the cold flow, and the work happens in
     * the collector's coroutine.
     */
    suspend fun detectPolygonOnPage(page: Page): Flow<BitmapLines?> {
        return flow {
            var bitmapLines: BitmapLines? = null
            // Image for detection
            val detectionImage = pageFileStorage.getPreviewImage(
                page.pageId,
                PageFileStorage.PageFileType.ORIGINAL
            )
            if (detectionImage != null) {
                val detectionResult = contourDetector.detect(detectionImage)
                // A match on any of these statuses means a detection result exists, which is why
                // the branch below reads its fields without safe calls.
                if (detectionResult?.status == DetectionStatus.OK ||
                    detectionResult?.status == DetectionStatus.OK_BUT_BAD_ANGLES ||
                    detectionResult?.status == DetectionStatus.OK_BUT_TOO_SMALL ||
                    detectionResult?.status == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                ) {
                    val horizontalLines = detectionResult.horizontalLines
                    val verticalLines = detectionResult.verticalLines
                    val polygonPoints = detectionResult.polygonF
                    bitmapLines =
                        BitmapLines(polygonPoints, verticalLines, horizontalLines, detectionImage)
                } else {
                    // If no polygon was detected then use the full polygon
                    val polygonPoints = detectionResult?.polygonF ?: listOf()
                    // Example: with a null result, or a non-OK status and no polygon points, the
                    // full polygon is used. A non-OK result that still carries points keeps those
                    // points.
                    val defaultPoly: List<PointF> =
                        if (polygonPoints.isEmpty()) {
                            PolygonHelper.fullPolygon
                        } else {
                            polygonPoints
                        }
                    // Lines from the detection result, if there is one
                    val horizontalLines = detectionResult?.horizontalLines
                    val verticalLines = detectionResult?.verticalLines
                    bitmapLines =
                        BitmapLines(defaultPoly, verticalLines, horizontalLines, detectionImage)
                }
            }
            // Emitted exactly once, as null when there was no preview image.
            emit(bitmapLines)
        }
    }

    data class BitmapLines(
        val polygon: List<PointF>,
        val vertical: List<Line2D>?,
        val horizontal: List<Line2D>?,
        val bitmap: Bitmap,
    )
}
