/*
 * Applies a caller-supplied settings map, keyed by the `CheckRecognizerConfigurationParams` keys,
 * to a check-scanning camera screen: its view model, its view bindings, its permission view and
 * the host activity's window. `setConfiguration` stores the map, and `applyConfigurationValue` is
 * then called once per parameter. Each call looks up that parameter's key, casts the stored value
 * to the type its target needs, and passes it to the matching setter. Every branch except the
 * top-bar button colors does nothing when its key is absent, so the map must be set before values
 * are applied.
 */
package io.gallero.sdk.ui.view.check.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.CheckCameraViewModel
import standards.CheckStandard
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS

class CheckRecognizerConfigurationHelper {

    /**
     * Starts empty, so apply calls made before `setConfiguration` change nothing except the
     * button-color branch, which then applies only its resource defaults. A stored value of the
     * wrong type fails with `ClassCastException` when its parameter is applied.
     */
    private var configuration: Map<String, Any> = HashMap()

    // Runs the block only when the parameter's key is present; returns null otherwise.
    private fun checkIfValuePresented(
        value: CheckRecognizerConfigurationParams,
        block: (Any) -> Unit
    ): Boolean? = configuration.containsKey(value.key)
        .takeIf { it }
        ?.also { isKeyPresented ->
            block(isKeyPresented)
        }

    /**
     * Reads the resource id behind a theme attribute, recycles the typed array even if the read
     * throws, and then resolves that id to a color. If the attribute holds no resource reference,
     * the id is 0 and the color lookup throws `Resources.NotFoundException`.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val typedValue = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resId = try {
            typedValue.getResourceId(0, 0)
        } finally {
            typedValue.recycle()
        }

        return ContextCompat.getColor(context, resId)
    }

    /**
     * Handles only the one parameter passed in, so applying a whole configuration means calling
     * this for each parameter. The Boolean result of `checkIfValuePresented` is discarded.
     */
    internal fun applyConfigurationValue(
        value: CheckRecognizerConfigurationParams,
        viewModel: CheckCameraViewModel,
        view: CheckCameraView,
        context: Context
    ) {

        val binding = view.binding

        when (value) {
            CheckRecognizerConfigurationParams.FLASH_ENABLED ->
                checkIfValuePresented(value) {
                    // The lambda's argument is the presence flag, always true here, so the branch
                    // reads the setting again from the map.
                    viewModel.setFlashEnabled(configuration[value.key] as Boolean)
                }
            CheckRecognizerConfigurationParams.ORIENTATION_LOCK_MODE ->
                checkIfValuePresented(value) {
                    view.setCameraOrientationMode(
                        configuration[value.key] as CameraOrientationMode)
                }
            CheckRecognizerConfigurationParams.CAMERA_MODULE -> checkIfValuePresented(value) {
                view.setCameraModule(configuration[value.key] as CameraModule)
            }
            CheckRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                val color = (configuration[value.key] as Int)
                // Throws `ClassCastException` when the context is not an `Activity` itself, for
                // example a wrapped context.
                val window = (context as Activity).window
                // The window only paints a custom `statusBarColor` when it draws the system bar
                // backgrounds itself.
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window?.statusBarColor = color
                // Light status bar icons need API 23. A luminance above 0.5 marks a light color
                // that needs dark icons: white gives 1.0 and sets the flag, black gives 0.0 and
                // leaves `systemUiVisibility` as it was. The assignment replaces any other
                // visibility flags rather than adding to them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ColorUtils.calculateLuminance(color) > 0.5
                ) {
                    window?.decorView?.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                // The toolbar and the permission screen share the status bar color so they match.
                binding.cameraTopToolbar.setBackgroundColor(color)
                view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
            }
            // Either key lands here, and the branch always runs, reading both keys. So applying
            // either parameter sets both colors, and each missing key falls back to its resource
            // color.
            CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val colorEnabled = if (
                    configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key)
                ) {
                    configuration[TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }
                val colorDisabled = if (
                    configuration.containsKey(CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)
                ) {
                    configuration[CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }

                // A `ColorStateList` uses the first state set that matches. An unchecked flash
                // icon gets `colorDisabled`, but while it is pressed it gets `colorEnabled`,
                // because the pressed row comes first. A checked icon always gets `colorEnabled`.
                val colorStateList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    ),
                    intArrayOf(colorEnabled, colorEnabled, colorDisabled)
                )
                binding.flashIcon.setColorFilter(colorStateList)
                // The cancel button and the permission screen elements use only the active color.
                binding.cancelBtn.setTextColor(colorEnabled)
                view.permissionBinding.cameraPermissionDescription.setTextColor(colorEnabled)
                view.permissionBinding.enableCameraBtn.setTextColor(colorEnabled)
                view.permissionBinding.cameraPermissionIcon.setColorFilter(colorEnabled)
            }
            CheckRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(value) {
                view.setCameraPreviewMode(
                    configuration[value.key] as CameraPreviewMode)
            }
            CheckRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) {
                binding.cancelBtn.text = configuration[value.key] as String
            }
            CheckRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(value) {
                view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
            }
            CheckRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(value) {
                view.permissionBinding.enableCameraBtn.text =
                    configuration[value.key] as String
            }
            USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(value) {
                val usesButtonsAllCapsBoolean = configuration[value.key] as Boolean
                view.permissionBinding.enableCameraBtn.setAllCaps(usesButtonsAllCapsBoolean)
                binding.cancelBtn.setAllCaps(usesButtonsAllCapsBoolean)
            }
            USER_GUIDANCE_STRING_VALUES -> checkIfValuePresented(value) {
                val userGuidanceStrings = configuration[value.key] as CheckUserGuidanceStrings

                // Builds a full set of hints, so a partial object works: each null field gets its
                // default string resource.
                viewModel.hintValues = CheckUserGuidanceStrings(
                    startScanning = userGuidanceStrings.startScanning
                        ?: context.getString(R.string.gallero_sdk_check_start_scanning),
                    scanning = userGuidanceStrings.scanning ?: context.getString(R.string.gallero_sdk_check_scanning),
                    capturing = userGuidanceStrings.capturing ?: context.getString(R.string.gallero_sdk_check_capturing),
                    processing = userGuidanceStrings.processing ?: context.getString(R.string.gallero_sdk_check_processing)
                )
            }
            USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                    // Tints the hint's existing background drawable rather than replacing it, so
                    // its shape stays.
                    view.binding.hint.backgroundTintList = ColorStateList.valueOf(
                            configuration[USER_GUIDANCE_BACKGROUND_COLOR.key] as Int
                    )
            }
            CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(value) {
                view.binding.hint.setTextColor(
                        ColorStateList.valueOf(
                                configuration[USER_GUIDANCE_TEXT_COLOR.key] as Int
                        )
                )
            }
            CheckRecognizerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(value) {
                binding.finderOverlay.setStrokeColor(configuration[value.key] as Int)
            }
            CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO -> checkIfValuePresented(value) {
                // Wraps the single ratio in a list, which replaces any earlier required ratios on
                // the overlay.
                binding.finderOverlay.setRequiredAspectRatios(listOf(
                    configuration[FINDER_ASPECT_RATIO.key]
                        as AspectRatio
                ))
            }
            CheckRecognizerConfigurationParams.FINDER_LINE_WIDTH -> checkIfValuePresented(value) {
                binding.finderOverlay.setStrokeWidth(
                    configuration[value.key] as Int)
            }
            CheckRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> checkIfValuePresented(value) {
                binding.finderOverlay.setOverlayColor(
                    configuration[value.key] as Int
                )
            }
            CheckRecognizerConfigurationParams.ACCEPTED_CHECK_STANDARDS -> checkIfValuePresented(value) {
                // The element type is erased at runtime, so only the `ArrayList` type is checked.
                // A different `List` implementation fails the cast, and wrong element types pass
                // it and surface later.
                @Suppress("UNCHECKED_CAST")
                viewModel.setAcceptedCheckStandards(
                    configuration[value.key] as ArrayList<CheckStandard>)
            }
            CheckRecognizerConfigurationParams.CAPTURE_HIGH_RESOLUTION_IMAGE -> checkIfValuePresented(value) {
                viewModel.setCaptureHighResolutionImage(configuration[value.key] as Boolean)
            }
        }
    }

    /**
     * Keeps a reference to the caller's map, so later changes to a mutable map show up in later
     * apply calls. Nothing is applied here; views change only when `applyConfigurationValue` runs.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }
}
