package io.gallero.sdk.ui.view.multiple_objects.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import java.util.HashMap

/**
 * Configuration for the RTU multiple objects detector.
 * */
class MultipleObjectsDetectorConfiguration {

    /**
     * One entry per parameter key. Calling a setter again overwrites the earlier value. Parameters
     * never set are absent from the map rather than filled with a default here. Values must be
     * Serializable so newIntent can put them into a Bundle.
     */
    private val cameraConfigurationMap = HashMap<String, Serializable>()

    /**
     * Returns the backing map itself, not a copy. Setter calls made after reading it still show
     * through the returned reference.
     */
    val cameraConfiguration: Map<String, Serializable>
        get() = cameraConfigurationMap

    /**
     * Stored as given. No check is made that the minimum is below the maximum or that either is
     * positive.
     */
    fun setAspectRatioRange(aspectRatioRange: AspectRatioRange) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.DETECT_OBJECT_ASPECT_RATIO_RANGE.key] =
            aspectRatioRange
    }

    /**
     * Stores the flag under BATCH_BUTTON_HIDDEN. Nothing here ties it to the batch mode flag.
     */
    fun setBatchButtonHidden(batchButtonHidden: Boolean) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_HIDDEN.key] =
            batchButtonHidden
    }

    fun setBatchButtonTitle(batchButtonTitle: String) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.BATCH_BUTTON_TITLE.key] = batchButtonTitle
    }

    /**
     * Whether or not the batch capturing mode is enabled.
     */
    fun setBatchModeEnabled(batchModeEnabled: Boolean) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.BATCH_ENABLED.key] = batchModeEnabled
    }

    /**
     * Set the background color of the bottom bar.
     */
    fun setBottomBarBackgroundColor(bottomBarBackgroundColor: Int) {
        // Colors are stored as the raw Int given, with no conversion or validation.
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] =
            bottomBarBackgroundColor
    }

    /**
     * set the buttons color of the bottom bar.
     */
    fun setBottomBarButtonsColor(buttonsColor: Int) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = buttonsColor
    }

    /**
     * set camera preview background color.
     */
    fun setCameraBackgroundColor(cameraBackgroundColor: Int) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.CAMERA_BACKGROUND_COLOR.key] =
            cameraBackgroundColor
    }

    /**
     * Camera module type to be used for this session.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        // The map's value type means CameraModule must be Serializable for this to compile. The
        // same holds for CameraPreviewMode and CameraOrientationMode.
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Sets the camera preview mode for this component.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Text to be shown on cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /**
     * Text displayed on button allowing to response to camera permission request.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Text displayed on explanation why permission for camera is required.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Whether the flash toggle button should be hidden.
     */
    fun setFlashButtonHidden(flashButtonHidden: Boolean) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_HIDDEN.key] =
            flashButtonHidden
    }

    /**
     * Text to be shown on flash toggle button.
     */
    fun setFlashButtonTitle(flashButtonTitle: String) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    /**
     * Whether the flash light is initially turned on or not.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Sets maximum number of Pages.
     */
    fun setMaxNumberOfPages(maxPages: Int) {
        // The page limit is stored under the MAX_NUMBER_OF_OBJECTS key. Zero or negative values
        // are stored unchanged.
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.MAX_NUMBER_OF_OBJECTS.key] = maxPages
    }

    /**
     * Set orientation lock mode.
     */
    fun setOrientationLockMode(orientationLockMode: CameraOrientationMode) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            orientationLockMode
    }

    /**
     * Text to be shown on review button.
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        // Stored under the PAGE_COUNTER_BUTTON_TITLE_FORMAT key, not a plain title key.
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.PAGE_COUNTER_BUTTON_TITLE_FORMAT.key] =
            pageCounterButtonTitle
    }

    /**
     * Sets the inner color of the outer ring of the shutter button.
     */
    fun setShutterButtonInnerColor(shutterButtonInnerColor: Int) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_INNER_COLOR.key] =
            shutterButtonInnerColor
    }

    /**
     * Sets the outer color of the outer ring of the shutter button.
     */
    fun setShutterButtonOuterColor(shutterButtonOuterColor: Int) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.SHUTTER_BUTTON_OUTER_COLOR.key] =
            shutterButtonOuterColor
    }

    /**
     * Whether the shutter sound is enabled.
     */
    fun setShutterSoundEnabled(shutterSoundEnabled: Boolean) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.SHUTTER_SOUND_ENABLED.key] =
            shutterSoundEnabled
    }

    /**
     * set background color of the top bar.
     */
    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Color of the active buttons.
     */
    fun setTopBarButtonsActiveColor(buttonsActiveColor: Int) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] =
            buttonsActiveColor
    }

    /**
     * color of the inactive buttons.
     */
    fun setTopBarButtonsInactiveColor(buttonsInactiveColor: Int) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            buttonsInactiveColor
    }

    /**
     * Sets whether to use all UI button titles capitalized.
     */
    fun setUseButtonsAllCaps(useButtonsAllCaps: Boolean) {
        cameraConfigurationMap[MultipleObjectsDetectorConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            useButtonsAllCaps
    }

    /**
     * Serializable so it can travel through Bundle.putSerializable. The bounds are neither ordered
     * nor range-checked, so for example (2.0, 0.5) is accepted as is.
     */
    data class AspectRatioRange(val minimumAspectRatio: Float, val maximumAspectRatio: Float) : Serializable

}
