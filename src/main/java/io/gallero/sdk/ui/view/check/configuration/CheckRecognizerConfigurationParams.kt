/*
 * Names each check recognizer setting and gives the string under which
 * CheckRecognizerConfiguration stores it and under which it travels in the intent bundle.
 */
package io.gallero.sdk.ui.view.check.configuration

/**
 * The keys of the check recognizer screen's configuration.
 */
enum class CheckRecognizerConfigurationParams(val key: String) {
    /**
     * The bundle is keyed by these strings, not by the entry names, so a value can be found only
     * under the exact string it was written with.
     */
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    CAMERA_MODULE("cameraModule"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    USER_GUIDANCE_STRING_VALUES("userGuidanceStringValues"),
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_ASPECT_RATIO("finderAspectRatio"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    ACCEPTED_CHECK_STANDARDS("acceptedCheckStandards"),
    CAPTURE_HIGH_RESOLUTION_IMAGE("captureHighResolutionImage"),
}
