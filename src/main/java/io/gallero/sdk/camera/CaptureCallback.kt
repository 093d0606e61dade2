/*
 * A single-method fun interface, so a lambda can implement it.
 */
package io.gallero.sdk.camera

fun interface CaptureCallback {
    fun onImageCaptured()
}
