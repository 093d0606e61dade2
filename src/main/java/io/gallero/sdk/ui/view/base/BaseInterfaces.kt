package io.gallero.sdk.ui.view.base

import android.app.Activity

/** Ends the screen with RESULT_CANCELED. */
interface Cancelable {
    fun cancel()
}

/** Ends the screen with result 501 (invalid licence). */
interface Licensable {
    fun cancelWithInvalidLicense()
}

/** Ends the screen with result 502 (SDK not initialised). */
interface Initializable {
    fun cancelWithNotInitialized()
}

/** Camera permission requests made on behalf of an activity. */
interface PermissionAware {
    fun init(activity: Activity)

    fun tryAskCameraPermission()

    fun activateCameraPermission()

    fun openPermissionSettings()
}

/** Decides whether a screen is terminated right on creation instead of being built. */
interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}
