/*
 * Lists every cropping setting. BaseCroppingActivity copies only these keys out of the intent
 * bundle, so a setting with no entry here is lost on the way to the screen.
 */
package io.gallero.sdk.ui.view.edit.configuration

/**
 * Keys of the cropping screen's configuration map, one per setting of CroppingConfiguration.
 */
enum class CroppingConfigurationParams {
    ORIENTATION_LOCK_MODE,
    PAGE,
    POLYGON_COLOR,
    ANCHOR_POINTS_COLOR,
    POLYGON_COLOR_MAGNETIC,
    POLYGON_LINE_WIDTH,
    TOP_BAR_BACKGROUND_COLOR,
    TOP_BAR_BUTTONS_COLOR,
    BOTTOM_BAR_BACKGROUND_COLOR,
    BOTTOM_BAR_BUTTONS_COLOR,
    BACKGROUND_COLOR,
    CANCEL_BUTTON_TITLE,
    ROTATE_BUTTON_TITLE,
    ROTATE_BUTTON_HIDDEN,
    DETECT_RESET_BUTTON_HIDDEN,
    RESET_BUTTON_TITLE,
    DETECT_BUTTON_TITLE,
    DONE_BUTTON_TITLE,
    HINT_TITLE,
    HINT_TITLE_COLOR,
    USE_BUTTONS_ALL_CAPS,
    ACCESSIBILITY_CONFIGURATION,
    SWAP_TOP_BOTTOM_BUTTONS;

    /**
     * Derived from the entry name, so PAGE gives "Cropping.PAGE" and renaming an entry also
     * changes its bundle key.
     */
    val key: String
        get() = "Cropping.$name"
}
