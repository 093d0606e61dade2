package io.gallero.sdk.camera

/**
 * Told when the camera has captured an image, before it is handed to the picture callbacks.
 */
interface CaptureCallback {
    fun onImageCaptured()
}
