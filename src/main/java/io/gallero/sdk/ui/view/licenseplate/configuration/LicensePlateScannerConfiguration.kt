/*
 * Collects license plate scanner options into a string-keyed map. Each public setter forwards to
 * the private set, which writes the value under the key of a
 * LicensePlateScannerConfigurationParams constant. Besides the camera and finder options, it holds
 * frame-accumulation counts, a scan strategy, a shake delay, and the texts and colours of the
 * confirmation dialog. Calls may come in any order, and a repeated call replaces the earlier
 * value.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationParams.*
import java.io.Serializable

/**
 * The license plate scanner's settings; options never set are absent from the map.
 */
class LicensePlateScannerConfiguration {
    /**
     * Public and mutable, so entries can also be changed or removed without going through the
     * setters.
     */
    val licensePlateScannerConfiguration: MutableMap<String, Serializable> = mutableMapOf()

    /**
     * The only write path used by the setters; the key always comes from the params enum's key
     * string.
     */
    private fun set(param: LicensePlateScannerConfigurationParams, value: Serializable) {
        licensePlateScannerConfiguration[param.key] = value
    }

    fun setFlashEnabled(value: Boolean) = set(FLASH_ENABLED, value)
    fun setOrientationLockMode(value: CameraOrientationMode) = set(ORIENTATION_LOCK_MODE, value)
    fun setCameraModule(value: CameraModule) = set(CAMERA_MODULE, value)
    fun setTopBarBackgroundColor(@ColorInt value: Int) = set(TOP_BAR_BACKGROUND_COLOR, value)
    fun setTopBarButtonsColor(@ColorInt value: Int) = set(TOP_BAR_BUTTONS_COLOR, value)
    fun setTopBarButtonsInactiveColor(@ColorInt value: Int) = set(TOP_BAR_BUTTONS_INACTIVE_COLOR, value)
    fun setCameraOverlayColor(@ColorInt value: Int) = set(CAMERA_OVERLAY_COLOR, value)
    fun setCameraPreviewMode(value: CameraPreviewMode) = set(CAMERA_PREVIEW_MODE, value)
    fun setFinderLineColor(@ColorInt value: Int) = set(FINDER_LINE_COLOR, value)
    fun setFinderLineWidth(value: Int) = set(FINDER_LINE_WIDTH, value)
    fun setCancelButtonTitle(value: String) = set(CANCEL_BUTTON_TITLE, value)
    /**
     * Stores the drawable resource id, not a loaded drawable.
     */
    fun setCancelButtonIcon(@DrawableRes value: Int) = set(CANCEL_BUTTON_ICON, value)
    fun setEnableCameraExplanationText(value: String) = set(ENABLE_CAMERA_EXPLANATION_TEXT, value)
    fun setEnableCameraButtonTitle(value: String) = set(ENABLE_CAMERA_BUTTON_TITLE, value)
    /**
     * Stored as given. This class does not compare it with the accumulated-frames maximum set
     * below, so nothing here keeps the two consistent.
     */
    fun setMinEqualFramesResultsCount(value: Int) = set(MIN_EQUAL_FRAMES_RESULTS_COUNT, value)
    fun setMaximumNumberOfAccumulatedFrames(value: Int) = set(MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES, value)
    fun setUseButtonsAllCaps(value: Boolean) = set(USE_BUTTONS_ALL_CAPS, value)
    /**
     * The confirmation dialog setters only record values under their keys; this class does not
     * build the dialog or its config.
     */
    fun setConfirmationDialogTitle(value: String) = set(CONFIRMATION_DIALOG_TITLE, value)
    fun setConfirmationDialogMessage(value: String) = set(CONFIRMATION_DIALOG_MESSAGE, value)
    fun setConfirmationDialogConfirmButtonTitle(value: String) = set(CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE, value)
    fun setConfirmationDialogRetryButtonTitle(value: String) = set(CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE, value)
    fun setConfirmationDialogAccentColor(@ColorInt value: Int) = set(CONFIRMATION_DIALOG_ACCENT_COLOR, value)
    /**
     * Stores the filled or outlined choice for the confirm button; the filled text colour below is
     * a separate entry.
     */
    fun setConfirmationDialogConfirmButtonFilled(value: Boolean) = set(CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED, value)
    fun setConfirmationDialogConfirmButtonFilledTextColor(@ColorInt value: Int) = set(CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR, value)
    fun setFinderTextHint(value: String) = set(FINDER_TEXT_HINT, value)
    fun setFinderTextHintColor(@ColorInt value: Int) = set(FINDER_TEXT_HINT_COLOR, value)
    /**
     * Stores the strategy value itself, which must be Serializable for this call to compile.
     */
    fun setScanStrategy(value: LicensePlateScanStrategy) = set(SCAN_STRATEGY, value)
    /**
     * The Long boxes to java.lang.Long in the map; no unit is recorded with it.
     */
    fun setSignificantShakeDelay(value: Long) = set(SIGNIFICANT_SHAKE_DELAY, value)
}
