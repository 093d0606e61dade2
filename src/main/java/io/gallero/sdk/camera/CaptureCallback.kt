package io.gallero.sdk.camera

interface CaptureCallback {
    fun onImageCaptured()
}
