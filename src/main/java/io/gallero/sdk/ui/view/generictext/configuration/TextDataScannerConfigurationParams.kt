/*
 * Maps each text data scanner option to the string key its value is stored under in a
 * configuration map. Only the key string is what matches a stored entry, so changing a key changes
 * which value an option reads and writes. The keys are plain camel-case strings, one per option.
 */
package io.gallero.sdk.ui.view.generictext.configuration

/**
 * The options of the text data scanner, each stored under its key in the configuration map.
 */
enum class TextDataScannerConfigurationParams(val key: String) {
    FLASH_ENABLED("flashEnabled"),
    WORDBOX_HIGHLIGHT_ENABLED("wordBoxHighlightEnabled"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    OCR_RESOLUTION_LIMIT("ocrResolutionLimit"),
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    FINDER_LINE_COLOR("finderLineColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    CANCEL_BUTTON_ICON("cancelButtonIcon"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    WORDBOX_HIGHLIGHT_COLOR("wordBoxHighlightColor"),
    CAMERA_MODULE("cameraModule"),
    /**
     * These two frame counts are separate options with their own keys.
     */
    MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT("minimumNumberOfRequiredFramesWithEqualRecognitionResult"),
    MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES("maximumNumberOfAccumulatedFrames"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    SUPPORTED_LANGUAGES("supportedLanguages"),
}
