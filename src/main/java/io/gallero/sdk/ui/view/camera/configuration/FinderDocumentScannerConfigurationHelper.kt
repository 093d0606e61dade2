/*
 * Applies a key-value configuration to the document scanner's camera screen. setConfiguration
 * stores a map, then applyConfiguration walks every FinderDocumentScannerConfigurationParams
 * constant and looks up its key in that map. For each key that is present, an inline block or a
 * small handler object changes the view bindings or the DocumentScannerCameraViewModel. Handlers
 * receive this helper and their constant and read the value from the shared map themselves, so the
 * map must be set before applyConfiguration runs. Absent keys leave the screen unchanged, except
 * for the top-bar button colors, which fall back to resource colors.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityFinderCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Holds no views itself. Each applyConfiguration call receives the activity, the binding and the
 * view model it changes.
 */
class FinderDocumentScannerConfigurationHelper {
    /**
     * Every handler reads this map through helper.configuration. Values are typed Any and cast
     * where they are used, so a value of the wrong type for its key throws ClassCastException when
     * it is applied.
     */
    internal var configuration: Map<String, Any> = HashMap()

    /**
     * Runs block with true as its receiver only when the constant's key is in the map, and returns
     * true in that case and null otherwise; applyConfiguration ignores the result. Handler objects
     * are (Any) -> Unit, which Kotlin accepts where Boolean.() -> Unit is expected, so they are
     * called with true and take the real value from the map.
     */
    private fun checkIfValuePresented(
        value: FinderDocumentScannerConfigurationParams,
        block: Boolean.() -> Unit
    ): Boolean? {
        // Presence is tested by key only; the stored value is not inspected here, so type checking
        // is left to the cast inside each block.
        if (configuration.containsKey(value.key)) {
            block(true)
            return true
        }

        return null
    }

    /**
     * Joins label and hint with a newline into one content description; for example, "Cancel" and
     * "Closes the scanner" give "Cancel\nCloses the scanner".
     */
    private fun prepareAccessibilityDescription(label: String, hint: String): String {
        return "$label\n$hint"
    }

    /**
     * Settings are applied in the declaration order of the enum, so where two constants write the
     * same state, the write from the later constant is the one that stays. Call this only after
     * setConfiguration.
     */
    fun applyConfiguration(activity: Activity, cameraBinding: GalleroSdkActivityFinderCameraBinding, cameraViewModel: DocumentScannerCameraViewModel) {
        // The inline branches below reach the finder views through this, and reach the
        // camera-permission views through cameraBinding.cameraView.permissionBinding.
        val finderBinding = cameraBinding.cameraView.binding
        // values() returns every constant, including any without a branch below; those reach the
        // empty else and are ignored.
        FinderDocumentScannerConfigurationParams.values().forEach {
            when (it) {
                // The value must be an Int color.
                FinderDocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR -> checkIfValuePresented(it) {
                    val color = configuration[it.key] as Int

                    // The preview view is looked up by id rather than through the binding, so the
                    // lookup can return null.
                    val cameraPreviewView = finderBinding.cameraRootLayout.findViewById<View?>(R.id.camera_preview_view)

                    // Falls back to the root layout when there is no preview view
                    if (cameraPreviewView != null)
                        cameraPreviewView.setBackgroundColor(color)
                    else
                        finderBinding.cameraRootLayout.setBackgroundColor(color)

                }
                // Each handler from here on is built fresh for this call with this helper and its
                // constant, and is invoked only when its key is present.
                FinderDocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON -> checkIfValuePresented(it, FinderHardwareButtonKeyCodeBinder(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(it, FinderHintNothingDetectedApplier(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK -> checkIfValuePresented(it,CameraHintTooDarkBinder(cameraBinding,  this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY -> checkIfValuePresented(it, HintTooNoisyApplier(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL -> checkIfValuePresented(it, FinderHintTooSmallApplier(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_OFF_CENTER -> checkIfValuePresented(it, HintOffCenterApplier(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_OK -> checkIfValuePresented(it, FinderHintDontMoveApplier(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(it, FinderHintBadAnglesApplier(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(it, FinderHintBadAspectRatioApplier(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN -> checkIfValuePresented(it, ApplyFlashButtonVisibility(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(it, ApplyCancelText(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED -> checkIfValuePresented(it, AutoSnappingEnabledApplier(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(it, AutosnappingSensitivityHandler(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(it, ApplyIgnoreBadAspectRatio(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(it, FinderFlashEnabledBinder(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.IMAGE_FILTER_TYPE -> checkIfValuePresented(it, FinderImageFilterTypeBinder(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(it, ApplyDelayAfterFocusCompleteMs(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT -> checkIfValuePresented(it, DocumentImageSizeLimitApplier(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.IMAGE_SCALE -> checkIfValuePresented(it, ApplyImageScale(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE -> checkIfValuePresented(it, ApplyAcceptedSizeScore(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE -> checkIfValuePresented(it, ApplyAcceptedAngleScore(cameraViewModel, this, it))
                FinderDocumentScannerConfigurationParams.CAMERA_MODULE -> checkIfValuePresented(it, ApplyCameraModule(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(it, ApplyCameraOrientationMode(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(it, ApplyCameraPreviewMode(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.FINDER_ENABLED -> checkIfValuePresented(it, ApplyFinderViewEnabled(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> checkIfValuePresented(it, OverlayColorHandler(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.FINDER_LINE_COLOR -> checkIfValuePresented(it, ApplyStrokeColor(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.FINDER_LINE_WIDTH -> checkIfValuePresented(it, ApplyStrokeWidth(cameraBinding, this, it))
                // The single configured ratio is wrapped in a one-element list for
                // setRequiredAspectRatio.
                FinderDocumentScannerConfigurationParams.FINDER_ASPECT_RATIO -> checkIfValuePresented(it) {
                    val ratio = configuration[FinderDocumentScannerConfigurationParams.FINDER_ASPECT_RATIO.key] as AspectRatio
                    cameraViewModel.setRequiredAspectRatio(listOf(ratio))
                }
                FinderDocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(it,  ApplyHintTextColor(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(it, ApplyHintGradientColors(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED -> checkIfValuePresented(it, ShutterSoundHandler(cameraViewModel, this, it))
                // This branch is not wrapped in checkIfValuePresented. It runs once for each of
                // the two constants, so twice per applyConfiguration, and it applies the fallback
                // resource colors even when neither key is set.
                FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    // Each color comes from the map when its key is present, and otherwise from
                    // gallero_sdk_colorAccent or from the inactive tool-button color resource.
                    val topBarButtonsActiveColor = if (configuration.containsKey(FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        configuration[FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        androidx.core.content.ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    }
                    val topBarButtonsInactiveColor = if (configuration.containsKey(FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        androidx.core.content.ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // States are matched in order and the first match wins. A pressed button shows
                    // the active color even when unchecked, a checked button shows active, and an
                    // unchecked, unpressed button shows inactive.
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(
                            topBarButtonsActiveColor,
                            topBarButtonsActiveColor,
                            topBarButtonsInactiveColor
                        )
                    )
                    // The flash icon and the cancel button share the state list; the cancel button
                    // also receives the active color as a second argument.
                    finderBinding.flashIcon.setColorFilter(colorStateList)
                    finderBinding.cancel.setColorFilter(colorStateList, topBarButtonsActiveColor)
                    // The permission screen's text, button and icon use only the active color,
                    // with no state list.
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(topBarButtonsActiveColor)
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(topBarButtonsActiveColor)
                    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(topBarButtonsActiveColor)
                }
                // One Int color is applied to the status bar, the top toolbar and the
                // camera-permission view.
                FinderDocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(it) {
                    val color = configuration[it.key] as Int

                    val window = activity.window

                    if (window != null) {
                        // The window must draw system bar backgrounds for statusBarColor to take
                        // effect.
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }

                    window?.statusBarColor = color

                    // The light-status-bar flag exists only from API 23 (M) on, so older versions
                    // keep the default status bar icons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Luminance runs from 0 to 1, and above 0.5 dark status bar icons are
                        // requested. For example, white gives 1.0 and sets the flag, while black
                        // gives 0.0 and does not. The assignment makes this flag the whole
                        // systemUiVisibility value, and a dark color leaves the flags as they
                        // were.
                        if (ColorUtils.calculateLuminance(color) > 0.5) {
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }

                    finderBinding.cameraTopToolbar.setBackgroundColor(color)

                    val cameraPermissionView = cameraBinding.cameraView.permissionBinding.cameraPermissionView
                    cameraPermissionView.setBackgroundColor(configuration[it.key] as Int)

                }
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(it, FinderShutterManualOuterColorBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(it, FinderShutterManualInnerColorBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(it, ShutterOuterColorBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(it, ShutterInnerColorBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS -> checkIfValuePresented(it, FinderPolygonDrawShadowsBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.PROGRESS_ENABLED -> checkIfValuePresented(it, PolygonAutoSnapProgressBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.PROGRESS_LINE_WIDTH -> checkIfValuePresented(it, FinderPolygonAutoSnappingStrokeWidthBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.PROGRESS_COLOR -> checkIfValuePresented(it, PolygonAutoSnappingStrokeColorBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(it, PolygonFillColorOkBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR -> checkIfValuePresented(it, FinderPolygonFillColorApplier(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS -> checkIfValuePresented(it, FinderPolygonCornerRadiusApplier(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_LINE_WIDTH -> checkIfValuePresented(it, FinderPolygonStrokeWidthApplier(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_COLOR_OK -> checkIfValuePresented(it, ProgressAndStrokeOkColorApplier(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_COLOR -> checkIfValuePresented(it, PolygonStrokeColorApplier(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.POLYGON_ENABLED -> checkIfValuePresented(it, PolygonViewEnabledApplier(cameraBinding, this, it))
                // Only true has an effect. The shutter is hidden in both the view model and the
                // layout, and auto snapping is switched on so that capture does not depend on the
                // hidden button. A false value leaves the defaults.
                FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN -> checkIfValuePresented(it) {
                    val isShutterButtonHidden = configuration[it.key] as Boolean
                    if (isShutterButtonHidden) {
                        cameraViewModel.shutterButtonHidden = true
                        finderBinding.shutterBtn.visibility = View.GONE
                        cameraViewModel.setAutoSnappingEnabled(true)
                    }
                }
                // One all-caps setting is applied to both the cancel button and the permission
                // screen's enable-camera button.
                FinderDocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(it) {
                    val allCaps: Boolean = configuration[it.key] as Boolean
                    finderBinding.cancel.isAllCaps = allCaps
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                }
                // The value must be a FinderDocumentScannerAccessibilityConfiguration. Each of the
                // three buttons gets its label and hint joined by prepareAccessibilityDescription.
                FinderDocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION -> checkIfValuePresented(it) {
                    val config = configuration[it.key] as FinderDocumentScannerAccessibilityConfiguration
                    finderBinding.cancel.contentDescription = prepareAccessibilityDescription(
                        config.cancelButtonAccessibilityLabel,
                        config.cancelButtonAccessibilityHint
                    )
                    finderBinding.flashBtn.contentDescription = prepareAccessibilityDescription(
                        config.flashButtonAccessibilityLabel,
                        config.flashButtonAccessibilityHint
                    )
                    finderBinding.shutterBtn.contentDescription = prepareAccessibilityDescription(
                        config.shutterButtonAccessibilityLabel,
                        config.shutterButtonAccessibilityHint
                    )
                }
                FinderDocumentScannerConfigurationParams.LOCK_DOCUMENT_ASPECT_RATIO -> checkIfValuePresented(it, LockAspectRatioBinder(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE -> checkIfValuePresented(it, ForceMaxSnappingSizeBinder(finderBinding, this, it))
                FinderDocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(it, EnableCameraButtonTextBinder(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(it, PermissionDescriptionBinder(cameraBinding, this, it))
                FinderDocumentScannerConfigurationParams.FORCE_USER_GUIDANCE -> checkIfValuePresented(it, ForceUserGuidanceBinder(cameraViewModel, this, it))
                else -> {}
            }
        }
    }

    /**
     * Replaces the map reference without copying it. Nothing is applied until applyConfiguration
     * runs, and any later changes to a mutable map passed in here are seen by later applies.
     */
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }
}
