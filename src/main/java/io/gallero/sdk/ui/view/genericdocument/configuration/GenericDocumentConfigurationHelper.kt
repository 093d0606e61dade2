/*
 * Applies entries from a string-keyed configuration map to a generic document scanning screen: the
 * camera view, its view model, the field list view and a shared view configuration object. Callers
 * first pass the map to setConfiguration, then call applyConfigurationValue once per parameter.
 * Each call looks up that parameter's key and, when it is present, casts the stored value to the
 * expected type and pushes it into the matching view, binding or configuration property. The
 * button colors and the details colors are applied even when their keys are absent, using resource
 * or theme colors instead. The map is the only state kept between calls.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams.*
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration

/**
 * Block type for checkIfValuePresented; the receiver is always true there, so the blocks below
 * ignore it.
 */
private typealias action = (Boolean.() -> Unit)

class GenericDocumentConfigurationHelper {

    // Starts empty, so applying parameters before setConfiguration only runs the branches that
    // have defaults.
    private var configuration: Map<String, Any> = HashMap()

    // Replaces the stored map reference as a whole; a second call does not merge with the earlier
    // map.
    fun setConfiguration(map: Map<String, Any>) {
        configuration = map
    }

    // Runs block only when the parameter's key is in the map, returning true, and otherwise
    // returns null without running it. Callers ignore the result.
    private fun checkIfValuePresented(value: GenericDocumentRecognizerConfigurationParams, block: action): Boolean? = when {
        configuration.containsKey(value.key) -> true.also { block.invoke(true) }
        else -> null
    }

    // resolves a color from the given theme attribute
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        // Resolves a single attribute, so index 0 below is colorAttr; getResourceId yields 0 when
        // the theme does not set it.
        val array = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resourceId = try {
            array.getResourceId(0, 0)
        } finally {
            array.recycle()
        }
        // The attribute has to reference a color resource, because this resolves the id rather
        // than reading an inline color.
        return ContextCompat.getColor(context, resourceId)
    }

    @SuppressLint("RestrictedApi")
    internal fun applyConfigurationValue(
        value: GenericDocumentRecognizerConfigurationParams,
        cameraViewModel: GenericDocumentCameraViewModel,
        cameraView: GenericDocumentCameraView,
        fieldListView: GenericDocumentFieldListView,
        screenConfiguration: GenericDocumentViewConfiguration,
        context: Context
    ) {
        // Inside this block, binding and permissionBinding refer to the camera view's members. The
        // three when blocks handle disjoint sets of parameters, so any parameter runs at most one
        // branch.
        cameraView.apply {
            when (value) {

                // Each value is cast to the type its setter expects; a value of another type
                // throws ClassCastException.
                FLASH_ENABLED -> checkIfValuePresented(value) { cameraViewModel.setFlashEnabled(configuration[value.key] as Boolean) }

                ORIENTATION_LOCK_MODE -> checkIfValuePresented(value) {
                    cameraView.setCameraOrientationMode(configuration[value.key] as CameraOrientationMode)
                }

                CAMERA_MODULE -> checkIfValuePresented(value) {
                    cameraView.setCameraModule(configuration[value.key] as CameraModule)
                }

                CAMERA_PREVIEW_MODE -> checkIfValuePresented(value) {
                    cameraView.setCameraPreviewMode(configuration[value.key] as CameraPreviewMode)
                }

                TOP_BAR_BACKGROUND_COLOR -> checkIfValuePresented(value) {
                    val color: Int = configuration[value.key] as Int
                    // The context must be an Activity, or this cast throws.
                    val window = (context as Activity).window
                    // The status bar color only takes effect once the window draws system bar
                    // backgrounds.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color

                    // From API 23 on, a light color (luminance above 0.5) switches to dark status
                    // bar icons. White has luminance 1.0 and gets the flag; black has 0 and is
                    // left as is. The assignment replaces every other visibility flag on the decor
                    // view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ColorUtils.calculateLuminance(color) > 0.5)
                        window?.decorView?.run {
                            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                    // The toolbar and the permission screen root use the same color as the status
                    // bar.
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    // background color for permissions layout
                    cameraView.permissionBinding.root.setBackgroundColor(color)
                }


                // Both parameters share this branch, and it runs even when neither key is set,
                // using the accent and inactive resource colors as defaults. Applying both
                // parameters builds the same list twice.
                TOP_BAR_BUTTONS_COLOR, TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                    val activeColor: Int = when {
                        configuration.containsKey(TOP_BAR_BUTTONS_COLOR.key) -> {
                            configuration.get(key = TOP_BAR_BUTTONS_COLOR.key) as Int
                        }
                        else -> {
                            ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                        }
                    }

                    val inactiveColor =
                        when {
                            configuration.containsKey(TOP_BAR_BUTTONS_INACTIVE_COLOR.key) -> {
                                configuration.get(key = TOP_BAR_BUTTONS_INACTIVE_COLOR.key) as Int
                            }
                            else -> {
                                ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                            }
                        }

                    // A ColorStateList uses the first row that matches, so a view that is both
                    // pressed and unchecked gets the active color because the pressed row comes
                    // first.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed), // active
                        intArrayOf(android.R.attr.state_checked), // active
                        intArrayOf(-android.R.attr.state_checked)  // non active
                    )
                    val colors = intArrayOf(
                        activeColor,
                        activeColor,
                        inactiveColor
                    )
                    val colorStateList = ColorStateList(states, colors)

                    binding.flashIcon.setColorFilter(colorStateList)
                    binding.cancelView.setColorFilter(colorStateList, activeColor)
                    //permissions layout
                    permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                CAMERA_OVERLAY_COLOR -> checkIfValuePresented(value) {
                    binding.finderOverlay.setOverlayColor(configuration[value.key] as Int)
                }

                FINDER_LINE_COLOR -> checkIfValuePresented(value) { binding.finderOverlay.setStrokeColor(configuration[value.key] as Int) }
                // The width must be stored as an Int.
                FINDER_LINE_WIDTH -> checkIfValuePresented(value) { binding.finderOverlay.setStrokeWidth(configuration[value.key] as Int) }
                CANCEL_BUTTON_TITLE -> checkIfValuePresented(value) {
                    val text = configuration[value.key] as String
                    binding.cancelView.setText(text)
                }
                // The value is a drawable resource id, not a drawable.
                CANCEL_BUTTON_ICON -> checkIfValuePresented(value) {
                    binding.cancelView.setImageDrawableResource(configuration[value.key] as Int)
                }
                ENABLE_CAMERA_EXPLANATION_TEXT -> checkIfValuePresented(value) {
                    permissionBinding.cameraPermissionDescription.text = (configuration[value.key] as String)
                }
                ENABLE_CAMERA_BUTTON_TITLE -> checkIfValuePresented(value) {
                    permissionBinding.enableCameraBtn.text = (configuration[value.key] as String)
                }
                else -> Unit
            }
        }
        // Inside this block, binding refers to the field list view's binding.
        fieldListView.apply {
            when (value) {
                CLEAR_BUTTON_TITLE -> checkIfValuePresented(value) {
                    binding.genericDocumentClearButton.setText((configuration[value.key] as String))
                }
                START_SCANNING_TITLE -> checkIfValuePresented(value) {
                    // This and the later screenConfiguration assignments only store values on the
                    // shared configuration object; no view is updated here.
                    screenConfiguration.startScanningTitle = (configuration[value.key] as String)
                }
                SUBMIT_BUTTON_TITLE -> checkIfValuePresented(value) {
                    binding.genericDocumentSubmitButton.setText((configuration[value.key] as String))
                }

                DETAILS_BACKGROUND_COLOR -> {
                    // The cast to Int? gives null for a missing key, so the theme attribute is
                    // used. A present value of another type still throws.
                    setBottomSheetBackgroundColor(configuration[value.key] as Int? ?: getColor(context, R.attr.details_color_background))
                }
                DETAILS_PRIMARY_COLOR -> {
                    setBottomSheetPrimaryColor(configuration[value.key] as Int? ?: getColor(context, R.attr.details_color_primary))
                }
                DETAILS_ACTION_COLOR -> {
                    // The same fallback applies here: a missing key means the theme's accent
                    // color.
                    val action = configuration[value.key] as Int? ?: getColor(context, R.attr.details_color_accent)
                    with(binding.genericDocumentSubmitButton)  {
                        // The disabled row keeps the action RGB with alpha 100 of 255. For
                        // example, 0xFF2196F3 becomes 0x642196F3 when disabled. The empty state
                        // set matches any state, so it has to come last or it would hide the
                        // disabled row.
                        setTextColor(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(-android.R.attr.state_enabled),
                                    intArrayOf() // Enabled
                                ),
                                intArrayOf(
                                    Color.argb(DISABLED_SUBMIT_ALPHA, Color.red(action), Color.green(action), Color.blue(action)),
                                    action
                                )
                            )
                        )
                    }
                }


                FIELDS_COUNT_TEXT_COLOR -> checkIfValuePresented(value){
                    screenConfiguration.fieldsCountTextColor = (configuration[value.key] as Int)
                }
                FIELD_CONFIDENCE_HIGH_COLOR -> checkIfValuePresented(value){
                    screenConfiguration.fieldConfidenceHighColor = (configuration[value.key] as Int)
                }
                FIELD_CONFIDENCE_MODERATE_COLOR -> checkIfValuePresented(value){
                    screenConfiguration.fieldConfidenceModerateColor = (configuration[value.key] as Int)
                }
                FIELD_CONFIDENCE_LOW_COLOR -> checkIfValuePresented(value){
                    screenConfiguration.fieldConfidenceLowColor = (configuration[value.key] as Int)
                }
                FIELD_CONFIDENCE_TEXT_COLOR -> checkIfValuePresented(value){
                    screenConfiguration.fieldConfidenceTextColor = (configuration[value.key] as Int)
                }
                TIP_TEXT_COLOR -> checkIfValuePresented(value){
                    screenConfiguration.tipTextColor = (configuration[value.key] as Int)
                }
                TIP_BACKGROUND_COLOR -> checkIfValuePresented(value){
                    screenConfiguration.tipBackgroundColor = (configuration[value.key] as Int)
                }
                FIELDS_COUNT_TEXT -> checkIfValuePresented(value){
                    screenConfiguration.fieldsCountText = (configuration[value.key] as String)
                }
                CONFIDENCE_VALUE -> checkIfValuePresented(value) {
                    screenConfiguration.confidenceValue = (configuration[value.key] as String)
                }
                SCAN_BACK_SIDE_TITLE -> checkIfValuePresented(value) {
                    screenConfiguration.scanBackSideTitle = configuration[value.key] as String
                }
                SCAN_FRONT_SIDE_TITLE -> checkIfValuePresented(value) {
                    screenConfiguration.scanFrontSideTitle = configuration[value.key] as String
                }
                SCANNED_EVERYTHING_TITLE -> checkIfValuePresented(value) {
                    screenConfiguration.scannedEverythingTitle = configuration[value.key] as String
                }
                IMAGE_TITLE -> checkIfValuePresented(value) {
                    screenConfiguration.imageTitle = configuration[value.key] as String
                }
                NO_DATA_TITLE -> checkIfValuePresented(value) {
                    screenConfiguration.noDataTitle = configuration[value.key] as String
                }
                else -> Unit
            }
        }
        when (value) {
            // The value must be an ArrayList itself, since another List type fails the cast.
            // Element types are not checked by this unchecked cast.
            ACCEPTED_DOCUMENT_TYPES -> checkIfValuePresented(value) {
                @Suppress("UNCHECKED_CAST")
                val acceptedTypes = configuration[value.key] as ArrayList<RootDocumentType>
                cameraViewModel.setAcceptedDocumentTypes(acceptedTypes)
            }

            SHARPNESS_ACCEPTANCE_FACTOR -> checkIfValuePresented(value) {
                // The value must be a boxed Float; a Double fails the cast.
                val factor = configuration[value.key] as Float
                cameraViewModel.setSharpnessAcceptanceFactor(factor)
            }

            // This when block sits outside the apply blocks, so each view is named explicitly to
            // reach its own binding.
            USE_BUTTONS_ALL_CAPS -> checkIfValuePresented(value) {
                val useAllCaps = configuration[value.key] as Boolean
                fieldListView.apply {
                    binding.genericDocumentClearButton.isAllCaps = useAllCaps
                    binding.genericDocumentSubmitButton.isAllCaps = useAllCaps
                }
                cameraView.apply {
                    permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                    binding.cancelView.isAllCaps = useAllCaps
                }
            }

            // putAll merges into the existing map: entries with the same keys are overwritten and
            // the others are kept. The value must be a java.util.HashMap.
            FIELDS_DISPLAY_CONFIGURATION -> checkIfValuePresented(value){
                    @Suppress("UNCHECKED_CAST")
                val fieldsConfiguration = (configuration[value.key] as java.util.HashMap<String, FieldProperties>)
                screenConfiguration.fieldsDisplayMap.putAll(fieldsConfiguration)
            }
            // The same merge rule applies to the document display map.
            DOCUMENTS_DISPLAY_CONFIGURATION -> checkIfValuePresented(value) {
                    @Suppress("UNCHECKED_CAST")
                val fieldsConfiguration = (configuration[value.key] as java.util.HashMap<String, DocumentProperties>)
                screenConfiguration.documentDisplayMap.putAll(fieldsConfiguration)
            }
            EXCLUDED_FIELD_TYPES -> checkIfValuePresented(value) {
                @Suppress("UNCHECKED_CAST")
                val fieldsConfiguration = (configuration[value.key] as HashSet<String>)
                cameraViewModel.scanner.excludedFieldTypes = fieldsConfiguration
                screenConfiguration.excludedFields = fieldsConfiguration
            }
            else -> Unit

        }
    }

    // 100 out of 255 is roughly 39% opacity.
    companion object {
        // alpha of the submit button text while it is disabled
        private const val DISABLED_SUBMIT_ALPHA = 100
    }
}
