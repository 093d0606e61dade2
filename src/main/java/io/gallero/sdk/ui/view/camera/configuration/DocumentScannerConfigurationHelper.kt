/*
 * Applies a key-value map of scanner options to the camera screen. Each recognized entry is cast
 * to its expected type and pushed into the camera view model, into the camera view with its
 * polygon, shutter and toolbar widgets, or onto the activity window. A caller stores the map with
 * setConfiguration or the configuration property, then calls applyConfiguration with the inflated
 * binding and view model; nothing takes effect before that second call. Map keys that match no
 * DocumentScannerConfigurationParams key are never read.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel

/**
 * Its only state is the configuration map, so calling applyConfiguration again, even with another
 * binding and view model, re-applies the same stored values.
 */
internal class DocumentScannerConfigurationHelper {

    /**
     * Read only by applyConfiguration and replaced as a whole by setConfiguration. While it is
     * still the empty default, applyConfiguration only runs the top bar button color and required
     * aspect ratio cases, which act on every call.
     */
    internal var configuration: Map<String, Any> = HashMap()

    // Runs the block only when the configuration contains the parameter's key.
    private fun checkIfValuePresented(value: DocumentScannerConfigurationParams, block: (Any) -> Unit): Boolean? {
        // containsKey gives true or false, takeIf turns false into null, and apply runs the block
        // only on the non-null true, passing true as its argument, which no caller reads. The
        // result is therefore true when the block ran and null otherwise; every caller ignores it.
        return configuration.containsKey(value.key).takeIf { it }
            ?.apply(block)
    }

    /**
     * Each case reads its value again from configuration by the constant's key, and the cast must
     * match the stored runtime type exactly. A wrong type throws ClassCastException out of
     * forEach, so constants later in the loop are not applied while earlier ones already are.
     */
    fun applyConfiguration(activity: Activity,
                           cameraBinding: GalleroSdkActivityCameraBinding,
                           cameraViewModel: DocumentScannerCameraViewModel
    ) {
        // Most widgets are reached through the inner binding of cameraView, while the camera
        // module, preview mode, orientation, page counter, hints and permission views go through
        // the camera view itself.
        val binding = cameraBinding.cameraView.binding
        // Fetched once so every polygon case below edits the same configuration object of the
        // document scanner view.
        val polygon = binding.documentScannerView.polygonConfiguration
        // values() yields the constants in their declaration order, which decides the outcome
        // whenever two constants write the same setting.
        DocumentScannerConfigurationParams.values().forEach { configParam ->
            when (configParam) {
                DocumentScannerConfigurationParams.CAMERA_MODULE -> checkIfValuePresented(configParam) {
                    // The stored value must already be a CameraModule instance; any other type
                    // fails the cast.
                    cameraBinding.cameraView.setCameraModule(configuration[configParam.key] as CameraModule)
                }
                DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(configParam) {
                    val color = configuration[configParam.key] as Int
                    val window = activity.window

                    // The window has to draw the system bar backgrounds for the statusBarColor
                    // assignment on the next line to show.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color

                    // Light status bar icons exist from API 23 on. Worked example: white
                    // 0xFFFFFFFF has luminance 1.0, above 0.5, so the light flag is set and the
                    // icons turn dark; black has luminance 0.0, so nothing changes and no flag is
                    // cleared.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility?.let {
                            // The let only guards against a null window or decor view. The
                            // assignment writes LIGHT_STATUS_BAR as the whole visibility value
                            // rather than adding it to the existing flags.
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                }
                // SHUTTER_BUTTON_HIDDEN also switches auto-snapping on when it is true, so with
                // both keys present the value from whichever constant comes later in the enum is
                // the one the view model keeps.
                DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED -> checkIfValuePresented(configParam) {
                    cameraViewModel.setAutoSnappingEnabled(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS -> checkIfValuePresented(configParam) {
                    // The cast needs a boxed Long. A plain 500 put into a Kotlin map is a boxed
                    // Int, and the cast fails; 500L works.
                    binding.documentScannerView.cameraConfiguration.delayAfterFocusCompleteMs = configuration[configParam.key] as Long
                }
                DocumentScannerConfigurationParams.FLASH_ENABLED -> checkIfValuePresented(configParam) {
                    cameraViewModel.setFlashEnabled(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED -> checkIfValuePresented(configParam) {
                    cameraViewModel.setMultiPageEnabled(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.MAX_NUMBER_OF_PAGES -> checkIfValuePresented(configParam) {
                    cameraViewModel.setMaxNumberOfPages(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO -> checkIfValuePresented(configParam) {
                    cameraViewModel.setIgnoreBadAspectRatio(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY -> checkIfValuePresented(configParam) {
                    cameraViewModel.setAutosnappingSensitivity(configuration[configParam.key] as Float)
                }
                DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE -> checkIfValuePresented(configParam) {
                    cameraViewModel.setAcceptedAngleScore(configuration[configParam.key] as Double)
                }
                DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE -> checkIfValuePresented(configParam) {
                    cameraViewModel.setAcceptedSizeScore(configuration[configParam.key] as Double)
                }
                DocumentScannerConfigurationParams.IMAGE_SCALE -> checkIfValuePresented(configParam) {
                    cameraViewModel.setImageScale(configuration[configParam.key] as Float)
                }
                DocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT -> checkIfValuePresented(configParam) {
                    cameraViewModel.setDocumentImageSizeLimit(configuration[configParam.key] as PageStorageProcessor.Configuration.Size)
                }
                DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setCameraPreviewMode(configuration[configParam.key] as CameraPreviewMode)
                }
                DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setCameraOrientationMode(configuration[configParam.key] as CameraOrientationMode)
                }
                DocumentScannerConfigurationParams.IMAGE_FILTER_TYPE -> checkIfValuePresented(configParam) {
                    val filterType = configuration[configParam.key] as ImageFilterType
                    cameraViewModel.setImageFilterType(filterType)
                }
                DocumentScannerConfigurationParams.POLYGON_COLOR -> checkIfValuePresented(configParam) {
                    polygon.setPolygonStrokeColor(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_COLOR_OK -> checkIfValuePresented(configParam) {
                    // The OK stroke color is also used as the tint of the progress spinner, so the
                    // two always match when this key is set.
                    binding.progressView.indeterminateTintList = ColorStateList.valueOf(configuration[configParam.key] as Int)
                    polygon.setPolygonStrokeColorOK(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH -> checkIfValuePresented(configParam) {
                    polygon.setPolygonStrokeWidth(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS -> checkIfValuePresented(configParam) {
                    polygon.setPolygonCornerRadius(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR -> checkIfValuePresented(configParam) {
                    polygon.setPolygonFillColor(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK -> checkIfValuePresented(configParam) {
                    polygon.setPolygonFillColorOK(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_PROGRESS_COLOR -> checkIfValuePresented(configParam) {
                    polygon.setPolygonAutoSnappingProgressStrokeColor(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_PROGRESS_LINE_WIDTH -> checkIfValuePresented(configParam) {
                    polygon.setPolygonAutoSnappingProgressStrokeWidth(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.POLYGON_PROGRESS_ENABLED -> checkIfValuePresented(configParam) {
                    polygon.setPolygonAutoSnapProgressEnabled(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS -> checkIfValuePresented(configParam) {
                    polygon.setPolygonDrawShadows(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR -> checkIfValuePresented(configParam) {
                    binding.shutterBtn.setShutterButtonAutoOuterColor(
                        configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR -> checkIfValuePresented(configParam) {
                    binding.shutterBtn.setShutterButtonAutoInnerColor(
                        configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED -> checkIfValuePresented(configParam) {
                     cameraViewModel.setShutterSoundEnabled(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR -> checkIfValuePresented(configParam) {
                    binding.shutterBtn.setShutterButtonManualOuterColor(
                        configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR -> checkIfValuePresented(configParam) {
                    binding.shutterBtn.setShutterButtonManualInnerColor(configuration[configParam.key] as Int)

                }
                DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR -> checkIfValuePresented(configParam) {
                    binding.guidanceText.setBackgroundColor(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR -> checkIfValuePresented(configParam) {
                    binding.guidanceText.setTextColor(configuration[configParam.key] as Int)
                }
                // Both parameters feed the same color state list, which falls back to the theme colors.
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR,
                DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    // This block runs once for each of the two constants, so it executes twice per
                    // call even when neither key is present. Both runs produce the same list, and
                    // the second simply overwrites the first.
                    val activeColor = if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key)) {
                        configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (configuration.containsKey(DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                        configuration[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                    } else {
                        ContextCompat.getColor(activity, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // ColorStateList picks the first state set that matches. A view that is
                    // pressed but unchecked therefore gets activeColor, because the pressed entry
                    // comes first; an unchecked view that is not pressed falls to the third entry
                    // and gets inactiveColor.
                    val stateList = ColorStateList(
                            arrayOf(
                                    intArrayOf(android.R.attr.state_pressed),
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf(-android.R.attr.state_checked)
                            ),
                            intArrayOf(
                                    activeColor,
                                    activeColor,
                                    inactiveColor
                            )
                    )
                    // Icons are tinted through a color filter and labels through their text color,
                    // covering the flash, auto-snap and multi-page controls in pairs.
                    binding.flashIcon.setColorFilter(stateList)
                    binding.flashTextView.setTextColor(stateList)
                    binding.automaticIcon.setColorFilter(stateList)
                    binding.automaticText.setTextColor(stateList)
                    binding.multiPageIcon.setColorFilter(stateList)
                    binding.multiPageText.setTextColor(stateList)
                }
                DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR -> checkIfValuePresented(configParam) {
                    // The color goes both to the camera view's own bottom bar setting and to the
                    // toolbar in the inner binding.
                    cameraBinding.cameraView.setBottomBarBackgroundColor(configuration[configParam.key] as Int)
                    binding.cameraBottomToolbar.setBackgroundColor(configuration[configParam.key] as Int)
                }
                DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR -> checkIfValuePresented(configParam) {
                    val color = configuration[configParam.key] as Int
                    binding.saveBtn.setTextColor(color)
                    // compoundDrawables always has four slots (start or left, top, end or right,
                    // bottom), and empty slots are null, so the safe call skips them. SRC_IN keeps
                    // each drawable's shape and replaces its pixels with the color.
                    binding.saveBtn.compoundDrawables.forEach {
                        it?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                    binding.cancelBtn.setTextColor(color)


                    // The bottom bar button color is also applied to the camera permission prompt:
                    // its description text, its enable button text and its icon.
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.setTextColor(color)
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.setTextColor(color)

                    cameraBinding.cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(color)
                }
                DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR -> checkIfValuePresented(configParam) {
                    // The background goes to the preview child with id camera_preview_view when
                    // the root layout contains one, and to the root layout itself otherwise.
                    // findViewById runs a second time inside the branch.
                    if ( binding.cameraRootLayout.findViewById<View>(R.id.camera_preview_view) != null) {
                        binding.cameraRootLayout.findViewById<View>(R.id.camera_preview_view).setBackgroundColor(configuration[configParam.key] as Int)
                    } else {
                        binding.cameraRootLayout.setBackgroundColor(configuration[configParam.key] as Int)
                    }

                }
                DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN -> checkIfValuePresented(configParam) {
                    // true gives GONE, so the controls also free their layout space; false sets
                    // VISIBLE explicitly, which can show them again on a later call. Text and icon
                    // always get the same visibility.
                    binding.multiPageText.visibility = if (configuration[configParam.key] as Boolean) View.GONE else View.VISIBLE
                    binding.multiPageIcon.visibility = if (configuration[configParam.key] as Boolean) View.GONE else View.VISIBLE
                }
                // Same hidden rule as the multi-page controls, applied to the flash label and
                // icon.
                DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN -> checkIfValuePresented(configParam) {
                    binding.flashTextView.visibility = if (configuration[configParam.key] as Boolean) View.GONE else View.VISIBLE
                    binding.flashIcon.visibility = if (configuration[configParam.key] as Boolean) View.GONE else View.VISIBLE
                }
                // Same hidden rule again, applied to the auto-snapping label and icon.
                DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN -> checkIfValuePresented(configParam) {
                    binding.automaticText.visibility = if (configuration[configParam.key] as Boolean) View.GONE else View.VISIBLE
                    binding.automaticIcon.visibility = if (configuration[configParam.key] as Boolean) View.GONE else View.VISIBLE
                }
                DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.permissionBinding.cameraPermissionDescription.text = configuration[configParam.key] as String
                }
                DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.text = configuration[configParam.key] as String
                }
                DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE -> checkIfValuePresented(configParam) {
                    binding.cancelBtn.text = configuration[configParam.key] as String
                }
                DocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION -> checkIfValuePresented(configParam) {
                    // The descriptions go on the cancel, flash and shutter buttons and on the
                    // multi-page and auto-snap labels, not on their icons. The page counter's
                    // description is handed to the camera view.
                    val accessibilityConfiguration = configuration[configParam.key] as DocumentScannerAccessibilityConfiguration
                    binding.cancelBtn.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.cancelButtonAccessibilityLabel,
                                accessibilityConfiguration.cancelButtonAccessibilityHint)

                    cameraBinding.cameraView.setPageTextContentDescription(prepareAccessibilityDescription(accessibilityConfiguration.pageCounterButtonAccessibilityLabel,
                            accessibilityConfiguration.pageCounterAccessibilityHint))

                    binding.flashBtn.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.flashButtonAccessibilityLabel,
                            accessibilityConfiguration.flashButtonAccessibilityHint)

                    binding.multiPageText.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.multiPageButtonAccessibilityLabel,
                            accessibilityConfiguration.multiPageButtonAccessibilityHint)

                    binding.automaticText.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.autoSnappingButtonAccessibilityLabel,
                            accessibilityConfiguration.autoSnappingButtonAccessibilityHint)

                    binding.shutterBtn.contentDescription = prepareAccessibilityDescription(accessibilityConfiguration.shutterButtonAccessibilityLabel,
                            accessibilityConfiguration.shutterButtonAccessibilityHint)
                }

                DocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(configParam) {
                    // One flag drives the cancel and save buttons and the permission prompt's
                    // enable button together.
                    val useAllCaps = configuration[configParam.key] as Boolean
                    binding.cancelBtn.isAllCaps = useAllCaps
                    binding.saveBtn.isAllCaps = useAllCaps
                    cameraBinding.cameraView.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                }
                // The page counter title and the hint texts below are handed to the camera view
                // rather than set on widgets directly.
                DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setPageText(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.TEXT_HINT_OK -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setHintDontMove(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setHintTooSmall(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setHintBadAngles(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setHintBadAspectRatio(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setHintNothingDetected(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setHintTooNoisy(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK -> checkIfValuePresented(configParam) {
                    cameraBinding.cameraView.setHintTooDark(configuration[configParam.key] as String)
                }
                DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE -> checkIfValuePresented(configParam) {
                    binding.multiPageText.text = configuration[configParam.key] as String
                }
                DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE -> checkIfValuePresented(configParam) {
                    binding.flashTextView.text = configuration[configParam.key] as String
                }
                DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE -> checkIfValuePresented(configParam) {
                    binding.automaticText.text = configuration[configParam.key] as String
                }
                DocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON -> checkIfValuePresented(configParam) {
                    // The stored key code is only recorded on the view model; it is not checked
                    // against KeyEvent codes here.
                    cameraViewModel.hardwareButtonKeyCode = configuration[configParam.key] as Int
                }
                DocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN -> checkIfValuePresented(configParam) {
                    // Only true acts. false leaves the button and the view model untouched, so it
                    // does not bring back a button hidden by an earlier call.
                    if (configuration[configParam.key] as Boolean) {
                        cameraViewModel.shutterButtonHidden = true
                        binding.autoSnapBtn.visibility = View.GONE
                        // With the shutter button hidden, auto-snapping is turned on in the view
                        // model no matter what AUTO_SNAPPING_ENABLED requested.
                        cameraViewModel.setAutoSnappingEnabled(true)
                    }
                }
                DocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE -> checkIfValuePresented(configParam) {
                    binding.documentScannerView.cameraConfiguration.setForceMaxSnappingSize(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.FORCE_USER_GUIDANCE -> checkIfValuePresented(configParam) {
                    cameraViewModel.setForceUserGuidance(configuration[configParam.key] as Boolean)
                }
                DocumentScannerConfigurationParams.REQUIRED_ASPECT_RATIOS -> {
                    // Applied on every call. A missing key or a non-List value becomes an empty
                    // list, which is passed on as well. Because of type erasure, as? checks only
                    // that the value is a List, not the type of its elements.
                    val ratios = configuration[DocumentScannerConfigurationParams.REQUIRED_ASPECT_RATIOS.key] as? List<AspectRatio>
                            ?: emptyList()
                    cameraViewModel.setRequiredAspectRatio(ratios)
                }
            }
        }
    }

    /**
     * Worked example: label "Cancel" and hint "Closes the scanner" give "Cancel\nCloses the
     * scanner". An empty hint still leaves a trailing newline.
     */
    private fun prepareAccessibilityDescription(label: String, hint: String): String {
        return label + "\n" + hint
    }

    /**
     * Stores the given map object itself rather than a copy, so later changes to a mutable map
     * passed here are seen by the next applyConfiguration call. Views changed by an earlier apply
     * keep their state even when keys are later removed.
     */
    fun setConfiguration(map: Map<String, Any>) {
        this.configuration = map
    }
}
