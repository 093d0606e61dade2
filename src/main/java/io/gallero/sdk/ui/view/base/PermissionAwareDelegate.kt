/*
 * Requests the camera permission or opens this app's system settings page, working on the Activity
 * stored by init, which must run first because the lateinit field throws if read before it is set.
 * When the platform says a rationale should be shown, activateCameraPermission asks again and
 * otherwise opens settings. tryAskCameraPermission asks only when no rationale is due.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat

class PermissionAwareDelegate : PermissionAware {

    private lateinit var activity: Activity

    private fun requestCameraPermission() {
        // 2726 is the request code checked in onRequestPermissionsResult
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 2726)
    }

    override fun activateCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            requestCameraPermission()
        } else {
            openPermissionSettings()
        }
    }

    override fun init(activity: Activity) {
        this.activity = activity
    }

    override fun openPermissionSettings() {
        // A "package" URI built from the package name points the settings screen at this app's own
        // details page.
        val packageUri = Uri.fromParts(PACKAGE_SCHEME_NAME, activity.packageName, null)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    override fun tryAskCameraPermission() {
        when {
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) -> {
                requestCameraPermission()
            }
        }
    }

    companion object {
        private const val PACKAGE_SCHEME_NAME = "package"
    }

}
