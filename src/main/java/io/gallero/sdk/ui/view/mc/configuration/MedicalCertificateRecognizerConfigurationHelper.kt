/*
 * Applies a caller-supplied key-value map of camera screen options to a medical certificate camera
 * view, its view model and an error dialog config. A caller first stores the map with
 * setConfiguration, then calls applyConfigurationValue once for each parameter to apply. Each call
 * switches on the enum constant, looks up that constant's key in the stored map, casts the value
 * to the type the branch expects and pushes it into a view, the activity window, the view model or
 * the dialog config. Most branches do nothing when the key is absent, but the top bar button
 * colors fall back to resource colors instead.
 */
package io.gallero.sdk.ui.view.mc.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraView
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig

/**
 * Helper to apply from user passed configuration to camera components:
 * Miscellaneous, User Guidance appearance, Camera UI configuration
 *
 * @property configuration contains key-value entries that should be applied to camera components appearance
 */
internal class MedicalCertificateRecognizerConfigurationHelper {

    /**
     * Layout constants used only when the finder overlay is hidden and the hint is moved into the
     * root layout.
     */
    companion object {
        /**
         * Side margin in dp, converted to pixels for the current display; at a density of 2.0 it
         * becomes 64 px.
         */
        const val HINT_SIDE_MARGIN = 32f
        /**
         * A bias of 0.9 places the hint 90% of the way down the free vertical space between the
         * parent's top and bottom edges.
         */
        const val HINT_VERTICAL_BIAS = 0.9f
    }

    /**
     * Starts empty, so every branch guarded by checkIfValuePresented is a no-op until
     * setConfiguration is called. The map is stored by reference, so later changes to a mutable
     * map passed in are seen by later apply calls.
     */
    private var configuration: Map<String, Any> = HashMap()

    /**
     * Runs [block] only if the configuration contains an entry for [value]
     */
    private fun checkIfValuePresented(
            value: MedicalCertificateRecognizerConfigurationParams,
            block: Boolean.() -> Unit
    ) = configuration.containsKey(value.key).takeIf { it }?.apply(block)

    /**
     * Resolves a theme attribute to a color by reading the resource id the attribute points to
     * from the context's theme, then loading that color resource.
     */
    private fun Context.getColor(@AttrRes colorAttr: Int): Int {
        val resourceId = with(this.obtainStyledAttributes(intArrayOf(colorAttr))) {
            try {
                // Index 0 is the only attribute requested. The default of 0 is returned when the
                // theme does not set the attribute, and ContextCompat.getColor then fails with a
                // resource-not-found exception.
                getResourceId(0, 0)
            } finally {
                // Recycling in finally releases the TypedArray even if reading the id throws.
                recycle()
            }
        }
        return ContextCompat.getColor(this, resourceId)
    }

    /**
     * Removes the finder overlay and moves the hint into the root layout, near the bottom with margins from the sides
     */
    private fun hideFinderView(binding: GalleroSdkMcCameraViewBinding) {

        // The hint keeps its own measured size and is placed entirely through constraints on the
        // root layout.
        val hintLayoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Truncates toward zero, so fractional pixel margins are dropped.
        val sidesMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                HINT_SIDE_MARGIN,
                binding.finderOverlay.resources.displayMetrics
        ).toInt()
        // Pinning all four edges to the parent, with the bias below, lets the hint sit centered
        // horizontally and low on the screen instead of in the finder's placeholder.
        hintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        hintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        hintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        hintLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        hintLayoutParams.verticalBias = HINT_VERTICAL_BIAS
        hintLayoutParams.marginStart = sidesMargin
        hintLayoutParams.marginEnd = sidesMargin
        // The hint must be detached from its current parent before addView below, because Android
        // rejects adding a view that still has a parent.
        with(binding.finderCenterPlaceholder) {
            removeView(binding.hint)
        }
        (binding.finderOverlay.parent as ViewGroup).run {
            removeView(binding.finderOverlay)
        }
        binding.cameraRootLayout.run {
            addView(binding.hint, hintLayoutParams)
        }
    }

    /**
     * Apply a single configuration entry by sending it to ViewModel as an event / applying it to UI components
     * @param value of parameter that should be applied from [MedicalCertificateRecognizerConfigurationParams]
     */
    internal fun applyConfigurationValue(
            value: MedicalCertificateRecognizerConfigurationParams,
            viewModel: MedicalCertificateCameraViewModel,
            view: MedicalCertificateCameraView,
            medicalCertificateRecognizer: MedicalCertificateRecognizer,
            context: Context,
            medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig
    ) {
        // Running inside the binding lets names such as cancelBtn, finderOverlay and innerFinder
        // resolve to the binding's views.
        with(view.binding) {
            // The result of this when is used as the receiver of run, which makes it an
            // expression, so the compiler requires a branch for every enum constant.
            when (value) {
                // Each guarded branch casts the stored value with as, so a value of the wrong
                // type, or a null stored under the key, throws at the cast instead of being
                // skipped.
                MedicalCertificateRecognizerConfigurationParams.FLASH_ENABLED -> {
                    checkIfValuePresented(value) {
                        viewModel.setFlashEnabled(configuration[value.key] as Boolean)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                    checkIfValuePresented(value) {
                        view.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.CAMERA_MODULE -> {
                    checkIfValuePresented(value) {
                        view.setCameraModule(configuration[value.key] as CameraModule)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(value) {
                        // The color is applied to the status bar, the top toolbar and the camera
                        // permission view, so they all share one background.
                        val color = configuration[value.key] as Int
                        (context as Activity).window?.let {
                            // This flag lets the window draw the system bar background, which
                            // statusBarColor needs in order to take effect.
                            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            it.statusBarColor = color
                            // Light status bars with dark icons exist only from API 23. Luminance
                            // is 0.0 to 1.0: white gives 1.0 and sets the flag, and black gives
                            // 0.0 and leaves it untouched.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && ColorUtils.calculateLuminance(color) > 0.5) {
                                // This assignment replaces all existing system UI visibility flags
                                // rather than adding to them.
                                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                        cameraTopToolbar.setBackgroundColor(color)
                        view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                    }
                }
                // Both constants share one branch and are not guarded by checkIfValuePresented, so
                // the colors are always applied, with defaults for whichever key is missing.
                // Either constant recomputes both colors from the map.
                MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
                MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {

                    val activeColor = if (configuration.containsKey(MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                        configuration[MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                    }

                    val inactiveColor = if (configuration.containsKey(MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // States are matched in order and the first match wins. Pressed and checked
                    // both get the active color, and any unchecked state gets the inactive color.
                    // For example, with only the active key set to red, a checked flash icon is
                    // red and an unchecked one uses the resource inactive color.
                    val acquiredColorStateList = ColorStateList(
                            arrayOf(
                                    intArrayOf(android.R.attr.state_pressed),
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf(-android.R.attr.state_checked)),
                            intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    // Only the flash icon receives the state list; the remaining controls get the
                    // single active color.
                    flashIcon.setColorFilter(acquiredColorStateList)
                    cancelBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                MedicalCertificateRecognizerConfigurationParams.CAMERA_PREVIEW_MODE -> {
                    checkIfValuePresented(value) {
                        view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        cancelBtn.text = configuration[value.key] as String
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.cameraPermissionDescription.text = configuration[value.key] as String
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.enableCameraBtn.text = configuration[value.key] as String
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(value) {
                        val enabled = configuration[value.key] as Boolean
                        // A single flag drives all-caps on both the permission button and the
                        // cancel button.
                        view.permissionBinding.enableCameraBtn.isAllCaps = enabled
                        cancelBtn.isAllCaps = enabled
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.RECOGNISE_PATIENT_INFO -> {
                    checkIfValuePresented(value) {
                        // Stored on the view model, which reads the flag later; nothing in the UI
                        // changes here.
                        viewModel.recognizePatientInfo = (
                                configuration[value.key] as Boolean
                        )
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.RETURN_CROPPED_DOCUMENT_IMAGE -> {
                    checkIfValuePresented(value) {
                        viewModel.returnCroppedDocument = (
                                configuration[value.key] as Boolean
                        )
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setOverlayColor(configuration[value.key] as Int)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_COLOR -> {
                    checkIfValuePresented(value) {
                        // The same color tints both the overlay stroke and the inner finder image.
                        val color = configuration[value.key] as Int
                        finderOverlay.setStrokeColor(configuration[value.key] as Int)
                        // mutate() gives this drawable its own state, so tinting it does not
                        // change other drawables loaded from the same resource.
                        ContextCompat.getDrawable(context, R.drawable.gallero_sdk_mc_background)?.let { drawable ->
                            DrawableCompat.wrap(drawable.mutate())?.let {
                                DrawableCompat.setTint(it, color)
                                innerFinder.setImageDrawable(it)
                            }
                        }
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_WIDTH -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.SHOW_FINDER_OVERLAY -> {
                    checkIfValuePresented(value) {
                        val showFrame = configuration[value.key] as Boolean
                        // Only false has an effect; true leaves the finder overlay in place, since
                        // it is shown by default.
                        if (!showFrame) {
                            // this@with is the view binding from the outer with block, not the
                            // Boolean receiver of the inner lambda.
                            hideFinderView(this@with)
                        }
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES -> {
                    checkIfValuePresented(value) {
                        // Each field of the given strings may be null; a null is replaced with the
                        // matching default string resource. For example, passing only scanning
                        // keeps that text and fills startScanning, processing and capturing from
                        // resources, so the view model never gets a null hint.
                        val guidanceStrings = configuration[value.key] as MedicalCertificateUserGuidanceStrings
                        viewModel.hintValues = (
                                MedicalCertificateUserGuidanceStrings(
                                        startScanning = guidanceStrings.startScanning
                                                ?: context.getString(R.string.gallero_sdk_mc_start_scanning),
                                        scanning = guidanceStrings.scanning
                                                ?: context.getString(R.string.gallero_sdk_mc_scanning),
                                        processing = guidanceStrings.processing
                                                ?: context.getString(R.string.gallero_sdk_mc_processing),
                                        capturing = guidanceStrings.capturing
                                                ?: context.getString(R.string.gallero_sdk_mc_capturing)
                                ))
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> {
                    checkIfValuePresented(value) {
                        // valueOf builds a single-color list, so the hint background has the same
                        // tint in every state.
                        view.binding.hint.setBackgroundTintList(ColorStateList.valueOf(configuration[MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] as Int))
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> {
                    checkIfValuePresented(value) {
                        // The text color is applied as a single-color list, so it stays the same
                        // in every view state.
                        view.binding.hint.setTextColor(ColorStateList.valueOf(configuration[MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] as Int))
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_ACCENT_COLOR -> {
                    checkIfValuePresented(value) {
                        // The error dialog entries only record values on the dialog config object;
                        // this code neither shows nor rebuilds the dialog.
                        medicalCertificateErrorDialogConfig.setAccentColor(configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_ACCENT_COLOR.key] as Int)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED -> {
                    checkIfValuePresented(value) {
                        // The filled flag is passed on as given; the filled-button text color is a
                        // separate entry below.
                        medicalCertificateErrorDialogConfig.setButtonFilled(configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED.key] as Boolean)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR -> {
                    checkIfValuePresented(value) {
                        medicalCertificateErrorDialogConfig.setFilledButtonTextColor(configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR.key] as Int)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_TITLE -> {
                    checkIfValuePresented(value) {
                        medicalCertificateErrorDialogConfig.setDialogTitle(configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_TITLE.key] as String)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_MESSAGE -> {
                    checkIfValuePresented(value) {
                        medicalCertificateErrorDialogConfig.setDialogMessage(configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_MESSAGE.key] as String)
                    }
                }
                MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON -> {
                    checkIfValuePresented(value) {
                        medicalCertificateErrorDialogConfig.setOkButtonText(configuration[MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON.key] as String)
                    }
                }
            }.run { }
        }
    }

    /**
     * Sets the configuration entries that [applyConfigurationValue] applies
     * @param map - Map of [MedicalCertificateRecognizerConfigurationParams] keys and applicable values
     */
    fun setConfiguration(map: Map<String, Any>) {
        // Replaces the whole map. Keys left out of the new map are skipped by
        // applyConfigurationValue, so earlier applied values stay on the views until something
        // else changes them.
        this.configuration = map
    }
}
