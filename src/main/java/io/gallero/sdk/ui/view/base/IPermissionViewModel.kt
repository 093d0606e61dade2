package io.gallero.sdk.ui.view.base

import kotlinx.coroutines.flow.SharedFlow

/**
 * Camera permission contract for a screen's view model; the emitted Boolean is true when the
 * permission is granted.
 */
interface IPermissionViewModel {

    /** Emits whether the camera permission is granted */
    val cameraPermissionGranted: SharedFlow<Boolean>

    /**
     * Checks current camera permission status
     */
    fun checkPermission()

    /**
     * Called when the user asks to activate the camera permission
     */
    fun onActivateCameraPermission()

    /**
     * Called when the camera permission has changed
     */
    fun cameraPermissionChanged()
}
