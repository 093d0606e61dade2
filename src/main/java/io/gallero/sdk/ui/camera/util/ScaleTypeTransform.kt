package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.content.res.Configuration
import android.util.Size
import android.view.Surface
import android.view.View

object ScaleTypeTransform {

    /**
     * Width and height of a buffer of bufferSize shown whole inside the view, as fractions of the
     * view's width and height.
     */
    fun getFitScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scale(view, bufferSize, fill = false)

    /**
     * Same for a buffer scaled to cover the whole view (fractions of 1 or more).
     */
    fun getFillScaleWithBufferAspectRatio(view: View, bufferSize: Size): Pair<Float, Float> =
        scale(view, bufferSize, fill = true)

    private fun scale(view: View, bufferSize: Size, fill: Boolean): Pair<Float, Float> {
        val viewWidth = view.measuredWidth.toFloat()
        val viewHeight = view.measuredHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || bufferSize.width <= 0 || bufferSize.height <= 0) return Pair(1f, 1f)
        val widthRatio = viewWidth / bufferSize.width
        val heightRatio = viewHeight / bufferSize.height
        val ratio = if (fill) maxOf(widthRatio, heightRatio) else minOf(widthRatio, heightRatio)
        return Pair(bufferSize.width * ratio / viewWidth, bufferSize.height * ratio / viewHeight)
    }

    fun rotationDegreesFromSurfaceRotation(rotation: Int): Int = when (rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }

    /**
     * Whether the device is portrait at its natural (0 degree) rotation.
     */
    fun isNaturalPortrait(context: Context, rotation: Int): Boolean {
        val portrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val upright = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
        return portrait == upright
    }
}
