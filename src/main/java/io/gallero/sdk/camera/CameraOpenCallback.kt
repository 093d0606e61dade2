/*
 * Notifies that the camera has opened. NULL is a shared no-op to pass instead of null.
 */
package io.gallero.sdk.camera

fun interface CameraOpenCallback {

    companion object {
        @JvmField
        val NULL: CameraOpenCallback = object : CameraOpenCallback {
            override fun onCameraOpened() {/* do nothing */}
        }
    }

    fun onCameraOpened()
}
