/*
 * Applies a caller-supplied key/value map to a text-scanner camera screen. It can reach the view
 * model, the view's bindings, the permission screen, the activity window and the text recognizer.
 * The map is stored by setConfiguration and read later by applyConfigurationValue, which handles
 * one parameter per call and casts the stored value to the type its target setter takes. Most
 * parameters do nothing when their key is absent, but the two top-bar button color parameters
 * repaint with resource defaults even then. setConfiguration therefore has to run before the
 * per-parameter calls, or they only see the empty starting map.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.entity.Language
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationParams.*

class TextDataScannerConfigurationHelper {

    // Starts empty, so until setConfiguration replaces it every parameter is skipped except the
    // button colors. setConfiguration assigns the caller's map reference to this field as it is.
    private var configuration: Map<String, Any> = HashMap()

    // Runs the block only when the configuration holds a value for the parameter; returns null otherwise.
    private fun checkIfValuePresented(param: TextDataScannerConfigurationParams, block: Any.() -> Unit): Boolean? =
        configuration.containsKey(param.key).takeIf { it }?.also { present ->
            block(present)
        }

    // Looks up the resource id the current theme gives the attribute, then resolves that id to a
    // color. recycle runs in finally so the TypedArray is released even if the lookup throws.
    private fun Context.getColor(attribute: Int): Int {
        val tv = obtainStyledAttributes(intArrayOf(attribute))
        val resIdx = with(tv) {
            try {
                getResourceId(0, 0)
            } finally {
                recycle()
            }
        }
        return ContextCompat.getColor(this, resIdx)
    }

    // Each branch reads configuration[value.key] and casts it to what the setter expects. An
    // absent key skips the branch, while a value of another type throws ClassCastException at the
    // cast.
    internal fun applyConfigurationValue(
        value: TextDataScannerConfigurationParams,
        viewModel: TextDataScannerCameraViewModel,
        view: TextDataCameraView,
        genericTextRecognizer: GenericTextRecognizer,
        context: Context
    ) {

        // Scoping to view.binding lets the branches name cameraTopToolbar, flashIcon, cancelView,
        // finderOverlay and wordboxPreview directly.
        with(view.binding) {
            when (value) {
                FLASH_ENABLED -> checkIfValuePresented(value) {
                    viewModel.setFlashEnabled(configuration[value.key] as Boolean)
                }

                ORIENTATION_LOCK_MODE -> checkIfValuePresented(value) {
                    view.setCameraOrientationMode(
                        configuration[value.key] as CameraOrientationMode)
                }

                CAMERA_MODULE -> checkIfValuePresented(value) {
                    view.setCameraModule(configuration[value.key] as CameraModule)

                }

                CAMERA_PREVIEW_MODE -> checkIfValuePresented(value) {
                    view.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)

                }

                TOP_BAR_BACKGROUND_COLOR -> {
                    checkIfValuePresented(value) {
                        val color = configuration[value.key] as Int
                        (context as Activity).window?.apply {
                            // statusBarColor is only drawn when the window draws the system bar
                            // backgrounds, so the flag is added first.
                            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                            statusBarColor = color

                            // The light-status-bar flag exists from API 23 on. Above a luminance
                            // of 0.5 (white is 1.0) the flag is set so the icons turn dark; black
                            // (0.0) leaves the flags untouched.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ColorUtils.calculateLuminance(color) > 0.5) {
                                    decorView?.systemUiVisibility =
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                }
                            }
                        }
                        cameraTopToolbar.apply {
                            setBackgroundColor(color)
                        }
                        // The permission view gets the same color so the top area matches while
                        // camera access is missing.
                        view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                    }
                }

                // Both keys share one branch, and each call rebuilds both colors. Whichever key is
                // missing falls back to its library color resource, so this branch runs even when
                // neither key is configured.
                TOP_BAR_BUTTONS_COLOR,
                TOP_BAR_BUTTONS_INACTIVE_COLOR -> {

                    val activeButtonColor = if (configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key))
                        configuration[TOP_BAR_BUTTONS_COLOR.key] as Int
                    else ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)

                    val inactiveButtonColor =
                        if (configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key))
                            configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                        else ContextCompat.getColor(
                            context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )

                    // A ColorStateList uses the first state set that matches. Pressed and checked
                    // both give the active color, and unchecked gives the inactive one. A pressed,
                    // unchecked button is therefore active, because pressed is listed first.
                    val tint = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(
                            activeButtonColor,
                            activeButtonColor,
                            inactiveButtonColor
                        )
                    )

                    flashIcon.setColorFilter(tint)
                    cancelView.setColorFilter(tint, activeButtonColor)

                    // The permission-screen text, button text and icon take the plain active
                    // color, not the state list.
                    view.permissionBinding.cameraPermissionDescription.setTextColor(
                        activeButtonColor
                    )
                    view.permissionBinding.enableCameraBtn.setTextColor(activeButtonColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeButtonColor)
                }

                CAMERA_OVERLAY_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setOverlayColor(configuration[value.key] as Int)
                    }
                }

                FINDER_LINE_COLOR -> {
                    checkIfValuePresented(value) {
                        finderOverlay.setStrokeColor(configuration[value.key] as Int)
                    }
                }
                FINDER_TEXT_HINT_COLOR -> {
                    checkIfValuePresented(value) {
                        view.descriptionBinding.finderDescription.setTextColor(
                            configuration[value.key] as Int
                        )
                    }
                }

                FINDER_LINE_WIDTH -> {
                    checkIfValuePresented(value) {
                        // The width reaches finderOverlay as the raw Int from the map, with no
                        // unit conversion here.
                        finderOverlay.setStrokeWidth(configuration[value.key] as Int)
                    }
                }

                CANCEL_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        cancelView.setText(configuration[value.key] as String)

                    }
                }
                CANCEL_BUTTON_ICON -> {
                    checkIfValuePresented(value) {
                        cancelView.setImageDrawableResource(
                            configuration[value.key] as Int
                        )

                    }
                }
                ENABLE_CAMERA_EXPLANATION_TEXT -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.cameraPermissionDescription.setText(
                            configuration[value.key] as String
                        )
                    }
                }
                ENABLE_CAMERA_BUTTON_TITLE -> {
                    checkIfValuePresented(value) {
                        view.permissionBinding.enableCameraBtn.setText(
                            configuration[value.key] as String
                        )
                    }
                }
                WORDBOX_HIGHLIGHT_COLOR -> {
                    checkIfValuePresented(value) {
                        wordboxPreview.setColor(configuration[value.key] as Int)
                    }
                }
                WORDBOX_HIGHLIGHT_ENABLED -> {
                    checkIfValuePresented(value) {
                        // The androidx isVisible setter maps false to GONE, so the preview also
                        // gives up its layout space.
                        wordboxPreview.isVisible = configuration[value.key] as Boolean
                    }
                }
                MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT -> {
                    checkIfValuePresented(value) {
                        // The count is handed to the recognizer as given; no range check happens
                        // here.
                        genericTextRecognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult =
                            configuration[value.key] as Int
                    }
                }
                MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES -> {
                    checkIfValuePresented(value) {
                        genericTextRecognizer.maximumNumberOfAccumulatedFrames =
                            configuration[value.key] as Int
                    }
                }
                // Expects an Array of tess tags. Each tag is mapped through
                // Language.languageByTessTag, and the !! throws NullPointerException on any
                // unknown tag, which aborts the whole branch. Duplicate tags collapse in toSet.
                SUPPORTED_LANGUAGES -> {
                    checkIfValuePresented(value) {
                        genericTextRecognizer.supportedLanguages =
                            (configuration[value.key] as Array<String>)
                                .map { Language.languageByTessTag(it)!! }
                                .toSet()
                    }
                }

                OCR_RESOLUTION_LIMIT -> {
                    checkIfValuePresented(value) {
                        // Passed to the recognizer unchanged.
                        genericTextRecognizer.ocrResolutionLimit =
                            configuration[value.key] as Int
                    }
                }

                USE_BUTTONS_ALL_CAPS -> {
                    checkIfValuePresented(value) {
                        // One flag governs both the enable-camera button and the cancel button, so
                        // they always match.
                        val useAllCaps = configuration[value.key] as Boolean
                        view.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                        cancelView.isAllCaps = useAllCaps
                    }
                }

                else -> {}
            }
        }
    }

    // Replaces the whole map without reapplying anything. Views change only when
    // applyConfigurationValue is called for each parameter afterwards.
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }
}
