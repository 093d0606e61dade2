/*
 * Told when taking a picture is requested and when it is cancelled.
 */
package io.gallero.sdk.camera

interface CameraTakePictureCallback {
    fun onTakePictureRequested()
    fun onTakePictureCancelled()
}
