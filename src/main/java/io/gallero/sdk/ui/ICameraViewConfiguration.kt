/*
 * Declares the camera settings of a scanner view: preview mode, orientation mode, camera module,
 * optical zoom level and range, a minimum focus distance lock, and a delay in milliseconds after
 * focus completes.
 */
package io.gallero.sdk.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Camera part of a scanner view.
 */
interface ICameraViewConfiguration {
    var delayAfterFocusCompleteMs: Long
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun lockMinFocusDistance(locked: Boolean)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setOpticalZoomLevel(level: Float)
    fun setOpticalZoomRange(zoomRange: ZoomRange)
    fun setCameraModule(cameraModule: CameraModule)
}
