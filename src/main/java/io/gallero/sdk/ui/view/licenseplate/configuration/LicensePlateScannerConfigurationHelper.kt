/*
 * Applies one configuration entry at a time to the scanner's camera view, its view binding, the
 * view model, the scanner and the confirmation dialog config. setConfiguration replaces the whole
 * key-to-value map; applyConfigurationValue then selects a branch by the parameter, and most
 * branches hand a binder object to checkIfValuePresented, which runs it only when the map contains
 * that parameter's key. Each binder reads the value back from this helper's configuration and
 * casts it to the type its target expects. setConfiguration must therefore come before
 * applyConfigurationValue, because the binders read the map at the moment they run.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig

/**
 * Helper class which supplies logic for applying configurations
 */
class LicensePlateScannerConfigurationHelper {

    /**
     * Map from parameter key to raw value. It starts empty, so before setConfiguration every
     * presence check fails and applyConfigurationValue changes nothing except in the top-bar
     * button color branch, which then falls back to resource colors.
     */
    internal var configuration: Map<String, Any> = HashMap()
        private set

    /**
     * Replaces the reference instead of merging, so keys missing from the new map are no longer
     * applied. The map is kept as passed, so later changes a caller makes to a mutable map are
     * visible to the binders.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    /**
     * Runs block with true and returns true when configuration contains value.key; otherwise it
     * skips block and returns null rather than false. Callers ignore the result. Presence is
     * tested with containsKey only, so the cast inside the block decides whether the stored type
     * is accepted.
     */
    private fun checkIfValuePresented(
        value: LicensePlateScannerConfigurationParams,
        block: (Boolean) -> Unit,
    ): Boolean? {
        if (configuration.containsKey(key = value.key)) {
            block.invoke(true)
            return true
        }
        return null
    }

    /**
     * Resolves a theme attribute to a color in two steps: read the attribute's resource ID, then
     * load that color resource. If the attribute is not a resource reference, the ID falls back to
     * 0 and ContextCompat.getColor throws Resources.NotFoundException.
     */
    private fun getColor(
        context: Context,
        @AttrRes colorAttr: Int,
    ): Int {
        // Create a temporary TypedArray to hold the attribute
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        // Get the resource ID of the color
        val colorResId =
            try {
                // Index 0 matches the single attribute requested; 0 is the default returned when
                // the attribute does not resolve to a resource.
                typedArray.getResourceId(0, 0)
            } finally {
                // Recycling in finally returns the TypedArray for reuse even if getResourceId
                // throws.
                typedArray.recycle()
            }

        // Retrieve the actual color value from the resource ID
        return ContextCompat.getColor(context, colorResId)
    }

    /**
     * Apply the given configuration values to the passed [viewModel] and [view][LicensePlateCameraView]
     */
    internal fun applyConfigurationValue(
        value: LicensePlateScannerConfigurationParams,
        viewModel: LicensePlateScannerCameraViewModel,
        view: LicensePlateCameraView,
        licensePlateScanner: LicensePlateScanner,
        confirmationDialogConfig: LicensePlateDialogConfig,
        context: Context,
    ) {
        // Fetched once up front because many branches write to its toolbar, finder overlay, flash
        // icon and cancel view.
        val binding: GalleroSdkLicensePlateCameraViewBinding = view.binding
        // Each call handles exactly one parameter; the caller decides which parameters are applied
        // and in what order. A parameter with no branch here passes through without any effect.
        when (value) {

            // Most branches follow this pattern: a fresh binder bound to its target, run only if
            // the key is present. Flash state is routed to the view model rather than the view.
            LicensePlateScannerConfigurationParams.FLASH_ENABLED -> {
                checkIfValuePresented(
                    value = value,
                    block = FlashEnabledBinder(model = viewModel, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(
                    value = value,
                    block = CameraOrientationModeBinder(view = view, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(
                    value = value,
                    block = CameraModuleBinder(view = view, helper = this, params = value),
                )
            }

            // Top bar related configuration parameters
            LicensePlateScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                // Written inline instead of as a binder because one color fans out to the status
                // bar, the toolbar and the permission screen.
                checkIfValuePresented(value = value) {
                    val bgColor = configuration.get(key = value.key) as Int
                    // context is cast to Activity, so any other Context type throws
                    // ClassCastException here. window is treated as nullable, and every window
                    // call is skipped when it is null.
                    val window: Window? = (context as Activity).window
                    // Android needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for statusBarColor to
                    // take effect.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = bgColor
                    // Light backgrounds get dark status bar icons
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(bgColor) > 0.5) {
                        // Example: white 0xFFFFFFFF has luminance 1.0, which is above 0.5, so the
                        // icons turn dark; black has 0.0 and the flags stay as they were. The
                        // assignment replaces every other systemUiVisibility flag instead of
                        // adding to them, and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requires API 23 (M),
                        // hence the version check.
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    // The permission screen shares the top bar background so both look alike.
                    binding.cameraTopToolbar.setBackgroundColor(bgColor)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(bgColor)
                }
            }

            // Both parameters share this branch, and it runs without a presence check. Whichever
            // of the two is applied, both colors are rebuilt from the map, with a resource default
            // for each missing key, so applying either one gives the same result.
            LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR,
            -> {
                // Example: if only TOP_BAR_BUTTONS_COLOR is set to red, the pressed and checked
                // states get red and the unchecked state gets the
                // gallero_sdk_camera_tool_button_color_inactive resource.
                @ColorInt val colorActive =
                    if (configuration.containsKey(key = LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }

                // An inactive color on its own keeps gallero_sdk_colorAccent as the active color.
                @ColorInt val colorInactive =
                    if (
                        configuration.containsKey(
                            key = LicensePlateScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key
                        )
                    ) {
                        configuration[
                            LicensePlateScannerConfigurationParams
                                .TOP_BAR_BUTTONS_INACTIVE_COLOR
                                .key] as
                            Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                // ColorStateList uses the first row that matches. A pressed button gets
                // colorActive even when unchecked, because the pressed row comes before the
                // unchecked row.
                val colorState =
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked),
                        ),
                        intArrayOf(colorActive, colorActive, colorInactive),
                    )

                // The flash icon gets the full state list, so its tint follows its pressed and
                // checked states.
                binding.flashIcon.setColorFilter(colorState)
                // Unlike the flash icon, the cancel view is also given colorActive as a second
                // argument alongside the state list.
                binding.cancelView.setColorFilter(colorState, colorActive)
                // The permission screen elements get the plain active color, with no state
                // handling.
                view.permissionBinding.cameraPermissionDescription.setTextColor(colorActive)
                view.permissionBinding.enableCameraBtn.setTextColor(colorActive)
                view.permissionBinding.cameraPermissionIcon.setColorFilter(colorActive)
            }

            LicensePlateScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(
                    value = value,
                    block = CameraOverlayColorBinder(binding = binding, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                checkIfValuePresented(
                    value = value,
                    block = CameraPreviewModeBinder(view = view, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(
                    value = value,
                    block = FinderLineColorBinder(binding = binding, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(
                    value = value,
                    block = FinderLineWidthBinder(binding = binding, helper = this, params = value),
                )
            }

            // Cancel view title and icon are set separately, so a configuration may change either
            // one alone.
            LicensePlateScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(
                    value = value,
                    block = CancelButtonTitleBinder(binding = binding, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CANCEL_BUTTON_ICON -> {
                checkIfValuePresented(
                    value = value,
                    block = CancelButtonIconBinder(binding = binding, helper = this, params = value),
                )
            }

            // These two entries go to the permission screen through view.permissionBinding, not
            // the main binding.
            LicensePlateScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(
                    value = value,
                    block = EnableCameraExplanationTextBinder(view = view, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(
                    value = value,
                    block = EnableCameraButtonTitleBinder(view = view, helper = this, params = value),
                )
            }

            // Frame-count settings go straight to the licensePlateScanner passed in, not to the
            // view or view model.
            LicensePlateScannerConfigurationParams.MIN_EQUAL_FRAMES_RESULTS_COUNT -> {
                checkIfValuePresented(
                    value = value,
                    block = MinEqualFramesResultsCountBinder(scanner = licensePlateScanner, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                checkIfValuePresented(
                    value = value,
                    block = MaximumAccumulatedFramesBinder(scanner = licensePlateScanner, helper = this, params = value),
                )
            }

            // Written inline because one Boolean applies to two buttons held by different
            // bindings.
            LicensePlateScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value = value) {
                    // Reads through the enum's key directly, which is the same key as value.key in
                    // this branch.
                    val useAllCaps =
                        configuration.get(key = LicensePlateScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key) as Boolean
                    // The enable-camera button and the cancel view always receive the same
                    // all-caps setting.
                    view.permissionBinding.enableCameraBtn.setAllCaps(useAllCaps)
                    binding.cancelView.setAllCaps(useAllCaps)
                }
            }

            // Confirmation Dialog related parameters
            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_TITLE -> {
                // Dialog binders only write fields of confirmationDialogConfig; nothing in this
                // method shows a dialog, so these values apply wherever that config is read later.
                checkIfValuePresented(
                    value = value,
                    block = ConfirmationDialogTitleBinder(config = confirmationDialogConfig, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_MESSAGE -> {
                checkIfValuePresented(
                    value = value,
                    block = ConfirmationDialogMessageBinder(config = confirmationDialogConfig, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE -> {
                checkIfValuePresented(
                    value = value,
                    block = ConfirmationDialogConfirmButtonTitleBinder(config = confirmationDialogConfig, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE -> {
                checkIfValuePresented(
                    value = value,
                    block = ConfirmationDialogRetryButtonTitleBinder(config = confirmationDialogConfig, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_ACCENT_COLOR -> {
                checkIfValuePresented(
                    value = value,
                    block = ConfirmationDialogAccentColorBinder(config = confirmationDialogConfig, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED -> {
                checkIfValuePresented(
                    value = value,
                    block = ConfirmationDialogConfirmButtonFilledBinder(config = confirmationDialogConfig, helper = this, params = value),
                )
            }

            LicensePlateScannerConfigurationParams.CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR -> {
                checkIfValuePresented(
                    value = value,
                    block = ConfirmationDialogFilledButtonTextColorBinder(config = confirmationDialogConfig, helper = this, params = value),
                )
            }

            // Finder hint text and color go to view.descriptionBinding and are independent keys,
            // so either may be set without the other.
            LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT -> {
                checkIfValuePresented(
                    value = value,
                    block = FinderTextHintBinder(view = view, helper = this, params = value),
                )
            }
            LicensePlateScannerConfigurationParams.FINDER_TEXT_HINT_COLOR -> {
                checkIfValuePresented(
                    value = value,
                    block = FinderTextHintColorBinder(view = view, helper = this, params = value),
                )
            }

            // The strategy is assigned to the scanner object itself, not to the view.
            LicensePlateScannerConfigurationParams.SCAN_STRATEGY -> {
                checkIfValuePresented(
                    value = value,
                    block = ScanStrategyBinder(scanner = licensePlateScanner, helper = this, params = value),
                )
            }

            // The shake delay goes to the view and must be stored as a Long; a boxed Int under
            // this key makes the binder's cast fail.
            LicensePlateScannerConfigurationParams.SIGNIFICANT_SHAKE_DELAY -> {
                checkIfValuePresented(
                    value = value,
                    block = SignificantShakeDelayBinder(view = view, helper = this, params = value),
                )
            }
        }
    }
}
