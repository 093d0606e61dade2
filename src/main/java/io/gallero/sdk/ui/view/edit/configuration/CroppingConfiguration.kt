/*
 * Builds the map that CroppingActivity.ResultContract turns into the CUSTOM_CONFIGURATION bundle
 * and that BaseCroppingActivity reads back. Every setter goes through set, keyed by
 * CroppingConfigurationParams.key, so setPolygonLineWidth(4) stores 4 under
 * "Cropping.POLYGON_LINE_WIDTH". setPage is the one setter the screen needs, because
 * BaseCroppingActivity.page casts that entry to Page and fails without it.
 */
package io.gallero.sdk.ui.view.edit.configuration

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.base.configuration.OrientationMode

/**
 * The cropping screen's settings, one map entry per CroppingConfigurationParams key; a key is
 * present only after its setter has run. The page to crop is set with [setPage]; values are
 * Serializable but for the page, which is Parcelable.
 */
class CroppingConfiguration {

    /**
     * Typed as Any rather than Serializable because the page is Parcelable; bundleOf in the
     * activity accepts both kinds.
     */
    private val configurationMap: MutableMap<String, Any> = HashMap()

    /**
     * A read-only view of the live map, not a copy, so setters called later change what an earlier
     * reader sees.
     */
    val configuration: Map<String, Any>
        get() = configurationMap

    /**
     * The last write wins: calling a setter twice keeps only the second value.
     */
    private fun set(param: CroppingConfigurationParams, value: Any) {
        configurationMap[param.key] = value
    }

    /**
     * CroppingActivity's dependency setup and BaseCroppingActivity.page both read this entry.
     */
    fun setPage(page: Page) = set(CroppingConfigurationParams.PAGE, page)
    fun setOrientationLockMode(mode: OrientationMode) = set(CroppingConfigurationParams.ORIENTATION_LOCK_MODE, mode)
    fun setPolygonColor(color: Int) = set(CroppingConfigurationParams.POLYGON_COLOR, color)
    fun setAnchorPointsColor(color: Int) = set(CroppingConfigurationParams.ANCHOR_POINTS_COLOR, color)
    fun setPolygonColorMagnetic(color: Int) = set(CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC, color)
    fun setPolygonLineWidth(width: Int) = set(CroppingConfigurationParams.POLYGON_LINE_WIDTH, width)
    fun setTopBarBackgroundColor(color: Int) = set(CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR, color)
    fun setTopBarButtonsColor(color: Int) = set(CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR, color)
    fun setBottomBarBackgroundColor(color: Int) = set(CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR, color)
    fun setBottomBarButtonsColor(color: Int) = set(CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR, color)
    fun setBackgroundColor(color: Int) = set(CroppingConfigurationParams.BACKGROUND_COLOR, color)
    fun setCancelButtonTitle(title: String) = set(CroppingConfigurationParams.CANCEL_BUTTON_TITLE, title)
    fun setRotateButtonTitle(title: String) = set(CroppingConfigurationParams.ROTATE_BUTTON_TITLE, title)
    fun setRotateButtonHidden(hidden: Boolean) = set(CroppingConfigurationParams.ROTATE_BUTTON_HIDDEN, hidden)
    fun setDetectResetButtonHidden(hidden: Boolean) = set(CroppingConfigurationParams.DETECT_RESET_BUTTON_HIDDEN, hidden)
    fun setResetButtonTitle(title: String) = set(CroppingConfigurationParams.RESET_BUTTON_TITLE, title)
    fun setDetectButtonTitle(title: String) = set(CroppingConfigurationParams.DETECT_BUTTON_TITLE, title)
    fun setDoneButtonTitle(title: String) = set(CroppingConfigurationParams.DONE_BUTTON_TITLE, title)
    fun setHintTitle(title: String) = set(CroppingConfigurationParams.HINT_TITLE, title)
    fun setHintTitleColor(color: Int) = set(CroppingConfigurationParams.HINT_TITLE_COLOR, color)
    fun setUseButtonsAllCaps(allCaps: Boolean) = set(CroppingConfigurationParams.USE_BUTTONS_ALL_CAPS, allCaps)
    /**
     * All accessibility labels and hints go in as one Serializable object under a single key.
     */
    fun setAccessibilityConfiguration(configuration: CroppingAccessibilityConfiguration) =
        set(CroppingConfigurationParams.ACCESSIBILITY_CONFIGURATION, configuration)
    fun setSwapTopBottomButtons(swap: Boolean) = set(CroppingConfigurationParams.SWAP_TOP_BOTTOM_BUTTONS, swap)
}
