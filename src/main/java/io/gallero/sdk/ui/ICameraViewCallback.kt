package io.gallero.sdk.ui

import io.gallero.sdk.camera.CaptureInfo

/**
 * What a scanner view reports to its host: the camera opened, a picture was taken.
 */
interface ICameraViewCallback {
    fun onCameraOpen()
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}
