package io.gallero.sdk.camera

/**
 * Told when a picture is asked for and when that request is dropped.
 */
interface CameraTakePictureCallback {
    fun onTakePictureRequested()

    fun onTakePictureCancelled()
}
