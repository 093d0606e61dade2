/*
 * Pairs a detection status with an outline given in both integer Point and floating-point PointF
 * coordinates.
 */
package io.gallero.multipleobjectsscanner.model

import android.graphics.Point
import android.graphics.PointF

import io.gallero.sdk.core.contourdetector.DetectionStatus

data class Polygon(
    val detectionStatus: DetectionStatus,
    val polygon: List<Point>,
    val polygonF: List<PointF>,
)
