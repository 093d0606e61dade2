/*
 * Describes a handler that receives each preview frame's raw bytes with its size, orientation and
 * optional finder geometry, and returns a Boolean.
 */
package io.gallero.sdk.camera

import android.graphics.Rect
import android.graphics.RectF

interface FrameHandler {
    fun handleFrame(previewFrame: Frame): Boolean

    /**
     * finderRect and visibleRect are nullable, so a handler must cope with frames that carry no
     * finder geometry.
     */
    data class Frame(
        val frame: ByteArray,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect?,
        val visibleRect: RectF?,
        val finderInnerThresholdPx: Int,
        val finderOuterThresholdPx: Int,
    )
}
