/*
 * Holds a key-to-value configuration map and pushes it onto the health insurance card camera
 * screen. setConfiguration stores the map, and applyConfigurationValue must run afterwards, once
 * the binding and view model exist. It walks every HealthInsuranceCardScannerConfigurationParams
 * constant in declaration order. For each constant whose key is present, it either hands off to a
 * small applier object that rereads the value from this helper's map or styles the views inline.
 * The top bar button color is applied even when its key is absent.
 */
package io.gallero.sdk.ui.view.hic.configuration

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

class HealthInsuranceCardScannerConfigurationHelper {

    /**
     * Values are looked up by key only when applyConfigurationValue runs, and each must have the
     * runtime type its case casts to, or that cast throws ClassCastException. The map starts
     * empty, so applying before setConfiguration only sets the default button color.
     */
    internal var configuration: Map<String, Any> = HashMap()

    /**
     * Runs block with receiver true only when the key exists and returns null otherwise. The
     * appliers do not use that Boolean and look the value up again under the same key.
     */
    private fun checkIfValuePresented(value: HealthInsuranceCardScannerConfigurationParams, block: Boolean.() -> Unit) =
        configuration.containsKey(value.key).takeIf { it }?.also { block(it) }

    /**
     * Each branch reads the map at call time, so calling again after setConfiguration reapplies
     * the new values. Keys absent from the map leave their views unchanged, except the top bar
     * button color.
     */
    internal fun applyConfigurationValue(
        activity: Activity,
        binding: GalleroSdkActivityHicCameraBinding,
        viewModel: HealthInsuranceCardCameraViewModel
    ) {
        HealthInsuranceCardScannerConfigurationParams.values().forEach {
            val cameraView = binding.hicCameraView
            when (it) {
                // Flash is the only setting routed to the view model instead of to a view.
                HealthInsuranceCardScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(it, FlashEnabledApplier(viewModel, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(it, OrientationLockModeApplier(cameraView, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.CAMERA_MODULE -> checkIfValuePresented(it, CameraModuleApplier(cameraView, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(it, CameraPreviewModeApplier(cameraView, this, it)::apply)
                // Colors the system status bar, the camera toolbar and the permission screen
                // background with one Int. The window comes from the camera view's context cast to
                // Activity, not from the activity argument.
                HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(it) {
                    val statusBarColor = configuration[it.key] as Int
                    val window = (cameraView.context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = statusBarColor
                    // Bright status bar backgrounds get dark status bar icons
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(statusBarColor) > 0.5) {
                        // For example, white has luminance 1.0, so the icons turn dark, while
                        // black has 0.0 and the flags are left as they were. The assignment
                        // replaces the whole flag set with this single flag.
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    cameraView.cameraBinding.cameraTopToolbar.setBackgroundColor(statusBarColor)
                    cameraView.permissionBinding.cameraPermissionView.setBackgroundColor(statusBarColor)
                }

                // Unlike the other cases, this runs without a key: a missing value falls back to
                // the SDK accent color, so every call tints the icons and permission texts with
                // one of the two.
                HealthInsuranceCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR -> {
                    val topBarButtonColor = if (configuration.containsKey(it.key)) {
                        configuration[it.key] as Int
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    }
                    cameraView.cameraBinding.flashIcon.setColorFilter(topBarButtonColor)
                    cameraView.cameraBinding.cancelView.setColorFilter(topBarButtonColor, topBarButtonColor)
                    cameraView.permissionBinding.cameraPermissionDescription.setTextColor(topBarButtonColor)
                    cameraView.permissionBinding.enableCameraBtn.setTextColor(topBarButtonColor)
                    cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(topBarButtonColor)
                }
                HealthInsuranceCardScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> checkIfValuePresented(it, CameraOverlayColorApplier(cameraView, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(it, FinderLineColorApplier(cameraView, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> checkIfValuePresented(it, FinderTextHintColorApplier(cameraView, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_DETECTION_TEXT -> checkIfValuePresented(it, DetectionStatusFailedDetectionTextApplier(binding, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_FAILED_VALIDATION_TEXT -> checkIfValuePresented(it, DetectionStatusFailedValidationTextApplier(binding, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.DETECTION_STATUS_SUCCESS_TEXT -> checkIfValuePresented(it, DetectionStatusSuccessTextApplier(binding, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.FINDER_LINE_WIDTH -> checkIfValuePresented(it, FinderLineWidthApplier(cameraView, this, it)::apply)

                // Handled inline because only the cancel text is set here, and the cancel icon has
                // its own case.
                HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(it) {
                    val titleString = configuration[it.key] as String
                    cameraView.cameraBinding.cancelView.text = titleString
                }
                HealthInsuranceCardScannerConfigurationParams.CANCEL_BUTTON_ICON -> checkIfValuePresented(it, CancelButtonIconApplier(cameraView, this, it)::apply)
                // The binding is passed as well because this applier also writes the default
                // detection status text.
                HealthInsuranceCardScannerConfigurationParams.FINDER_TEXT_HINT -> checkIfValuePresented(it, FinderTextHintApplier(cameraView, this, it, binding)::apply)
                HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(it, EnableCameraExplanationTextApplier(cameraView, this, it)::apply)
                HealthInsuranceCardScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(it, EnableCameraButtonTitleApplier(cameraView, this, it)::apply)
                // One Boolean sets all-caps on both buttons, the cancel view and the enable-camera
                // button.
                HealthInsuranceCardScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(it) {
                    val useButtonsAllCaps = configuration[it.key] as Boolean
                    cameraView.cameraBinding.cancelView.isAllCaps = useButtonsAllCaps
                    cameraView.permissionBinding.enableCameraBtn.isAllCaps = useButtonsAllCaps
                }
                else -> Unit
            }
        }
    }

    /**
     * Keeps the caller's map by reference, so later changes to a mutable map passed in show up on
     * the next applyConfigurationValue call.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }
}
