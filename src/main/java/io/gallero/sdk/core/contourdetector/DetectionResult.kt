package io.gallero.sdk.core.contourdetector

import android.graphics.PointF

/**
 * What the contour detector found in one image.
 *
 * @property polygonF the 4 corners in normalized coordinates: top left, top right, bottom right,
 * bottom left; empty when nothing was found
 * @property horizontalLines the polygon's top and bottom edges, normalized
 * @property verticalLines the polygon's left and right edges, normalized
 */
class DetectionResult(
    val status: DetectionStatus,
    val polygonF: List<PointF>,
    val detectionScore: Double,
    val horizontalLines: List<Line2D>,
    val verticalLines: List<Line2D>,
)
