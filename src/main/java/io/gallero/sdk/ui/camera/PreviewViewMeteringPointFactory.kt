package io.gallero.sdk.ui.camera

import android.graphics.PointF
import android.util.Size
import android.view.Display
import androidx.camera.core.CameraInfo
import androidx.camera.core.MeteringPointFactory
import androidx.camera.view.PreviewView

/**
 * Turns a touch on the preview into a metering point: view coordinates normalised to the
 * preview's width and height.
 */
class PreviewViewMeteringPointFactory(
    display: Display?,
    cameraInfo: CameraInfo,
    resolution: Size?,
    scaleType: PreviewView.ScaleType,
    private val width: Int,
    private val height: Int
) : MeteringPointFactory() {

    override fun convertPoint(x: Float, y: Float): PointF =
        PointF(x / width.coerceAtLeast(1), y / height.coerceAtLeast(1))
}
