/*
 * Stores MRZ scanner options in a public string-keyed map. Each setter calls put, which writes the
 * value under the key from MRZScannerConfigurationParams. That enum is written in Java, so
 * param.key here reads its getKey() getter. A repeated call overwrites the earlier value, and an
 * option that was never set has no entry.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import androidx.annotation.DrawableRes
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams.*
import java.io.Serializable

/**
 * Configuration for the RTU MRZ scanner: each option set is stored under its parameter key.
 */
class MRZScannerConfiguration {

    /**
     * Public and mutable, so entries can also be changed without the setters.
     */
    val mrzCameraConfiguration: MutableMap<String, Serializable> = mutableMapOf()

    private fun put(param: MRZScannerConfigurationParams, value: Serializable) {
        mrzCameraConfiguration[param.key] = value
    }

    /**
     * Among the scanner configurations here, only this one offers a success beep option.
     */
    fun setSuccessBeepEnabled(enabled: Boolean) = put(SUCCESS_BEEP_ENABLED, enabled)
    fun setFlashEnabled(enabled: Boolean) = put(FLASH_ENABLED, enabled)
    fun setOrientationLockMode(mode: CameraOrientationMode) = put(ORIENTATION_LOCK_MODE, mode)
    fun setCameraModule(cameraModule: CameraModule) = put(CAMERA_MODULE, cameraModule)
    fun setCameraPreviewMode(mode: CameraPreviewMode) = put(CAMERA_PREVIEW_MODE, mode)
    fun setTopBarBackgroundColor(color: Int) = put(TOP_BAR_BACKGROUND_COLOR, color)
    fun setTopBarButtonsColor(color: Int) = put(TOP_BAR_BUTTONS_COLOR, color)
    fun setCameraOverlayColor(color: Int) = put(CAMERA_OVERLAY_COLOR, color)
    fun setFinderLineColor(color: Int) = put(FINDER_LINE_COLOR, color)
    fun setFinderTextHintColor(color: Int) = put(FINDER_TEXT_HINT_COLOR, color)
    fun setFinderLineWidth(width: Int) = put(FINDER_LINE_WIDTH, width)
    /**
     * Stores the AspectRatio object itself, which must be Serializable for this call to compile.
     */
    fun setFinderAspectRatio(aspectRatio: AspectRatio) = put(FINDER_ASPECT_RATIO, aspectRatio)
    fun setCancelButtonTitle(title: String) = put(CANCEL_BUTTON_TITLE, title)
    /**
     * Stores the drawable resource id, not a loaded drawable.
     */
    fun setCancelButtonIcon(@DrawableRes icon: Int) = put(CANCEL_BUTTON_ICON, icon)
    fun setFinderTextHint(hint: String) = put(FINDER_TEXT_HINT, hint)
    fun setEnableCameraExplanationText(text: String) = put(ENABLE_CAMERA_EXPLANATION_TEXT, text)
    fun setEnableCameraButtonTitle(title: String) = put(ENABLE_CAMERA_BUTTON_TITLE, title)
    fun setUseButtonsAllCaps(allCaps: Boolean) = put(USE_BUTTONS_ALL_CAPS, allCaps)
}
