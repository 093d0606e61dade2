/*
 * Hears the camera's resume and pause, one method for each.
 */
package io.gallero.sdk.camera

interface CameraStateCallback {
    fun onResume()
    fun onPause()
}
