/*
 * Collects the check recognizer screen's settings as Serializable values keyed by the strings of
 * CheckRecognizerConfigurationParams. Each public setter writes one entry through the private set,
 * so a key exists only after its setter has run, and calling a setter again replaces the earlier
 * value. The finished map is read through checkRecognizerConfiguration.
 * CheckRecognizerActivity.newIntent copies it entry by entry into the CUSTOM_CONFIGURATION bundle.
 */
package io.gallero.sdk.ui.view.check.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import standards.CheckStandard
import java.io.Serializable

/**
 * Configuration for the RTU check recognizer screen.
 */
class CheckRecognizerConfiguration {

    /**
     * Values are Serializable so that each one can go into a Bundle with putSerializable.
     */
    private val configurationMap = HashMap<String, Serializable>()

    /**
     * Returns the backing HashMap typed as a read-only Map, not a copy, so setters called later
     * also change a map obtained earlier.
     */
    val checkRecognizerConfiguration: Map<String, Serializable>
        get() = configurationMap

    /**
     * Stores the value under the entry's key string, not under the enum constant itself.
     */
    private fun set(param: CheckRecognizerConfigurationParams, value: Serializable) {
        configurationMap[param.key] = value
    }

    /**
     * Boolean, Int and String arguments are boxed into Serializable wrappers; for example,
     * setFinderLineWidth(3) stores an Integer 3 under "finderLineWidth".
     */
    fun setFlashEnabled(enabled: Boolean) = set(CheckRecognizerConfigurationParams.FLASH_ENABLED, enabled)
    fun setOrientationLockMode(mode: CameraOrientationMode) = set(CheckRecognizerConfigurationParams.ORIENTATION_LOCK_MODE, mode)
    /**
     * These compile only because CameraModule, CameraOrientationMode, CameraPreviewMode and
     * AspectRatio are passed where Serializable is required.
     */
    fun setCameraModule(module: CameraModule) = set(CheckRecognizerConfigurationParams.CAMERA_MODULE, module)
    fun setTopBarBackgroundColor(color: Int) = set(CheckRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR, color)
    fun setTopBarButtonsColor(color: Int) = set(CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR, color)
    fun setTopBarButtonsInactiveColor(color: Int) = set(CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR, color)
    fun setCameraPreviewMode(mode: CameraPreviewMode) = set(CheckRecognizerConfigurationParams.CAMERA_PREVIEW_MODE, mode)
    fun setCancelButtonTitle(title: String) = set(CheckRecognizerConfigurationParams.CANCEL_BUTTON_TITLE, title)
    fun setEnableCameraExplanationText(text: String) = set(CheckRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT, text)
    fun setEnableCameraButtonTitle(title: String) = set(CheckRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE, title)
    fun setUseButtonsAllCaps(allCaps: Boolean) = set(CheckRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS, allCaps)
    /**
     * The guidance strings are stored as one Serializable object under a single key.
     */
    fun setUserGuidanceStrings(strings: CheckUserGuidanceStrings) = set(CheckRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES, strings)
    fun setUserGuidanceBackgroundColor(color: Int) = set(CheckRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR, color)
    fun setUserGuidanceTextColor(color: Int) = set(CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR, color)
    fun setFinderLineColor(color: Int) = set(CheckRecognizerConfigurationParams.FINDER_LINE_COLOR, color)
    fun setFinderAspectRatio(ratio: AspectRatio) = set(CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO, ratio)
    fun setFinderLineWidth(width: Int) = set(CheckRecognizerConfigurationParams.FINDER_LINE_WIDTH, width)
    fun setCameraOverlayColor(color: Int) = set(CheckRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR, color)
    /**
     * Takes ArrayList rather than List because ArrayList is Serializable; the list is stored as
     * passed, so later changes to it are also seen through the map.
     */
    fun setAcceptedCheckStandards(standards: ArrayList<CheckStandard>) = set(CheckRecognizerConfigurationParams.ACCEPTED_CHECK_STANDARDS, standards)
    fun setCaptureHighResolutionImage(enabled: Boolean) = set(CheckRecognizerConfigurationParams.CAPTURE_HIGH_RESOLUTION_IMAGE, enabled)
}
