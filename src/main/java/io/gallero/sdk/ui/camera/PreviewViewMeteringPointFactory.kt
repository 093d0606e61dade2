package io.gallero.sdk.ui.camera

import android.graphics.PointF
import android.util.Rational
import android.util.Size
import android.view.Display
import android.view.Surface
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.MeteringPointFactory
import androidx.camera.view.PreviewView

/**
 * Turns a touch on the preview into a metering point on the camera's surface: the touch is placed
 * in the preview image as the scale type lays it out in the view (a width x height view showing
 * the resolution turned upright), mirrored for a front camera, and turned back from the display's
 * rotation to the sensor's.
 */
class PreviewViewMeteringPointFactory(
    display: Display?,
    cameraInfo: CameraInfo,
    private val resolution: Size?,
    private val scaleType: PreviewView.ScaleType,
    private val width: Int,
    private val height: Int
) : MeteringPointFactory(resolution?.let { Rational(it.width, it.height) }) {

    private val rotation = cameraInfo.getSensorRotationDegrees(display?.rotation ?: Surface.ROTATION_0)
    private val mirrored = cameraInfo.lensFacing == CameraSelector.LENS_FACING_FRONT

    override fun convertPoint(x: Float, y: Float): PointF {
        val viewWidth = width.coerceAtLeast(1).toFloat()
        val viewHeight = height.coerceAtLeast(1).toFloat()
        val turned = rotation % 180 != 0
        val imageWidth = (if (turned) resolution?.height else resolution?.width)?.toFloat() ?: viewWidth
        val imageHeight = (if (turned) resolution?.width else resolution?.height)?.toFloat() ?: viewHeight
        val fill = scaleType == PreviewView.ScaleType.FILL_START ||
            scaleType == PreviewView.ScaleType.FILL_CENTER || scaleType == PreviewView.ScaleType.FILL_END
        val scale = if (fill) maxOf(viewWidth / imageWidth, viewHeight / imageHeight)
        else minOf(viewWidth / imageWidth, viewHeight / imageHeight)
        val gravity = when (scaleType) {
            PreviewView.ScaleType.FILL_START, PreviewView.ScaleType.FIT_START -> 0f
            PreviewView.ScaleType.FILL_END, PreviewView.ScaleType.FIT_END -> 1f
            else -> 0.5f
        }
        val shownX = (x - (viewWidth - imageWidth * scale) * gravity) / (imageWidth * scale)
        val u = if (mirrored) 1 - shownX else shownX
        val v = (y - (viewHeight - imageHeight * scale) * gravity) / (imageHeight * scale)
        return when (rotation) {
            90 -> PointF(v, 1 - u)
            180 -> PointF(1 - u, 1 - v)
            270 -> PointF(1 - v, u)
            else -> PointF(u, v)
        }
    }
}
