package io.gallero.sdk.ui

import io.gallero.sdk.camera.CaptureInfo

/**
 * What a scanner view tells its host about its camera.
 */
interface ICameraViewCallback {
    fun onCameraOpen() {}

    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {}
}
