/*
 * Collects health insurance card scanner options into a string-keyed map. Each public setter
 * forwards to the private set, which writes the value under the key string of a
 * HealthInsuranceCardScannerConfigurationParams constant. Setters can be called in any order. A
 * repeated call replaces the earlier value, because a map write overwrites. Every value must be
 * Serializable: Kotlin Booleans, Ints and Strings box to serializable Java types, and the
 * enum-typed options compile only because their types are Serializable.
 */
package io.gallero.sdk.ui.view.hic.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationParams.*
import java.io.Serializable

/**
 * The health insurance card scanner's settings; options never set are absent from the map.
 */
class HealthInsuranceCardScannerConfiguration {
    /**
     * Public and mutable, so code holding this object can also add or remove entries without the
     * setters. For example, setFlashEnabled(true) leaves the entry "flashEnabled" mapped to true.
     */
    val hicCameraConfiguration: MutableMap<String, Serializable> = mutableMapOf()

    /**
     * Single write path for every setter below, so keys written through this class always come
     * from the params enum.
     */
    private fun set(param: HealthInsuranceCardScannerConfigurationParams, value: Serializable) {
        hicCameraConfiguration[param.key] = value
    }

    fun setFlashEnabled(enabled: Boolean) = set(FLASH_ENABLED, enabled)
    fun setOrientationLockMode(mode: CameraOrientationMode) = set(ORIENTATION_LOCK_MODE, mode)
    fun setCameraModule(cameraModule: CameraModule) = set(CAMERA_MODULE, cameraModule)
    fun setCameraPreviewMode(mode: CameraPreviewMode) = set(CAMERA_PREVIEW_MODE, mode)
    /**
     * Colour setters store the packed ARGB int as given, with no check.
     */
    fun setTopBarBackgroundColor(@ColorInt color: Int) = set(TOP_BAR_BACKGROUND_COLOR, color)
    fun setTopBarButtonsColor(@ColorInt color: Int) = set(TOP_BAR_BUTTONS_COLOR, color)
    fun setCameraOverlayColor(@ColorInt color: Int) = set(CAMERA_OVERLAY_COLOR, color)
    fun setFinderLineColor(@ColorInt color: Int) = set(FINDER_LINE_COLOR, color)
    fun setFinderTextHintColor(@ColorInt color: Int) = set(FINDER_TEXT_HINT_COLOR, color)
    /**
     * Text setters store the string exactly as passed, including an empty one.
     */
    fun setDetectionStatusFailedDetectionText(text: String) = set(DETECTION_STATUS_FAILED_DETECTION_TEXT, text)
    fun setDetectionStatusFailedValidationText(text: String) = set(DETECTION_STATUS_FAILED_VALIDATION_TEXT, text)
    fun setDetectionStatusSuccessText(text: String) = set(DETECTION_STATUS_SUCCESS_TEXT, text)
    /**
     * Stored as a bare Int; no unit or range is enforced here.
     */
    fun setFinderLineWidth(width: Int) = set(FINDER_LINE_WIDTH, width)
    fun setCancelButtonTitle(title: String) = set(CANCEL_BUTTON_TITLE, title)
    /**
     * Stores the drawable resource id itself, not a loaded drawable.
     */
    fun setCancelButtonIcon(@DrawableRes icon: Int) = set(CANCEL_BUTTON_ICON, icon)
    fun setFinderTextHint(text: String) = set(FINDER_TEXT_HINT, text)
    fun setEnableCameraExplanationText(text: String) = set(ENABLE_CAMERA_EXPLANATION_TEXT, text)
    fun setEnableCameraButtonTitle(title: String) = set(ENABLE_CAMERA_BUTTON_TITLE, title)
    fun setUseButtonsAllCaps(useAllCaps: Boolean) = set(USE_BUTTONS_ALL_CAPS, useAllCaps)
}
