/*
 * A Java enum that maps each MRZ scanner option to the key string MRZScannerConfiguration stores
 * it under. The constructor saves the string in a final field, and getKey returns it; Kotlin code
 * reads that getter as the key property. The map holds the key strings, not the constant names, so
 * keys must stay unique.
 */
package io.gallero.sdk.ui.view.mrz.configuration;

/**
 * The options of the MRZ scanner, each stored under its key in the configuration map.
 */
public enum MRZScannerConfigurationParams {
    SUCCESS_BEEP_ENABLED("successBeepEnabled"),
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    CAMERA_MODULE("cameraModule"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_ASPECT_RATIO("finderAspectRatio"),
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),
    CANCEL_BUTTON_ICON("cancelButtonIcon"),
    FINDER_TEXT_HINT("finderTextHint"),
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),
    /**
     * The semicolon ends the constant list so the field and constructor can follow.
     */
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps");

    /**
     * Final and set once per constant in the constructor.
     */
    private final String key;

    MRZScannerConfigurationParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
