/*
 * Lists the detector's configurable options as enum constants, each paired with a fixed camelCase
 * key string. The constant name and the key are independent, so renaming a constant keeps its key,
 * while editing a key string changes which entry the option matches.
 */
package io.gallero.sdk.ui.view.multiple_objects.configuration

/**
 * The options of the multiple objects detector, each stored under its key in the configuration map.
 */
enum class MultipleObjectsDetectorConfigurationParams(val key: String) {
    DETECT_OBJECT_ASPECT_RATIO_RANGE("detectObjectAspectRatioRange"),
    BATCH_BUTTON_HIDDEN("batchButtonHidden"),
    BATCH_BUTTON_TITLE("batchButtonTitle"),
    BATCH_ENABLED("batchEnabled"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    CAMERA_BACKGROUND_COLOR("cameraBackgroundColor"),
    CAMERA_MODULE("cameraModule"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),
    FLASH_BUTTON_HIDDEN("flashButtonHidden"),
    FLASH_BUTTON_TITLE("flashButtonTitle"),
    FLASH_ENABLED("flashEnabled"),
    MAX_NUMBER_OF_OBJECTS("maxNumberOfObjects"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    PAGE_COUNTER_BUTTON_TITLE_FORMAT("pageCounterButtonTitleFormat"),
    SHUTTER_BUTTON_INNER_COLOR("shutterButtonInnerColor"),
    SHUTTER_BUTTON_OUTER_COLOR("shutterButtonOuterColor"),
    SHUTTER_SOUND_ENABLED("shutterSoundEnabled"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_ACTIVE_COLOR("topBarButtonsActiveColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    /**
     * values() and each ordinal follow declaration order, so adding, removing or moving a constant
     * anywhere above shifts the ordinals of all that follow, which matters wherever an ordinal
     * rather than the key is kept.
     */
    POLYGON_COLOR("polygonColor"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    POLYGON_BACKGROUND_COLOR("polygonBackgroundColor"),
}
