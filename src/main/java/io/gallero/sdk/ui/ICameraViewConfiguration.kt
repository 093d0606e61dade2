package io.gallero.sdk.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * The camera settings a scanner view passes on to its camera.
 */
interface ICameraViewConfiguration {
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

    fun setOpticalZoomLevel(level: Float)

    fun setOpticalZoomRange(zoomRange: ZoomRange)

    fun setDelayAfterFocusCompleteMs(delayMs: Long)

    fun lockMinFocusDistance(locked: Boolean)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    fun setCameraModule(cameraModule: CameraModule)
}
