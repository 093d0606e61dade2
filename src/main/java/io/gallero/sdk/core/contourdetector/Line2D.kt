package io.gallero.sdk.core.contourdetector

import android.graphics.PointF

/**
 * A detected line from [start] to [end], in normalized coordinates.
 */
class Line2D(val start: PointF, val end: PointF)
