/*
 * Colours the status bar, camera toolbar and permission view with the configured Int, darkening
 * status bar icons when that colour is light.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.app.Activity
import android.os.Build
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.view.mrz.MRZCameraView

internal class TopBarBackgroundApplier(
    private val activity: Activity,
    private val view: MRZCameraView,
    private val helper: MRZScannerConfigurationHelper,
    private val params: MRZScannerConfigurationParams
): (Any) -> Unit {

    override fun invoke(value: Any) {
        val color = helper.configuration[params.getKey()] as Int
        val window = activity.window
        // The status bar colour takes effect only on a window that draws system bar backgrounds; a
        // null window skips these steps, but the views below still change.
        window?.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = color

        // Example: white has luminance 1.0, above 0.5, so on API 23+ the light-status-bar flag is
        // set; the assignment replaces any other visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
            window?.decorView?.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        view.cameraBinding.cameraTopToolbar.setBackgroundColor(color)
        view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
    }
}
