package io.gallero.sdk.ui

import io.gallero.sdk.AspectRatio

/**
 * Controls a finder: the rectangle of the preview that is scanned, kept at one of the required
 * aspect ratios inside the insets, with the rest of the preview dimmed. Insets left null keep
 * their current value.
 */
interface IFinderViewController {
    fun setSafeAreaInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)

    fun setFinderInset(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)

    fun setOverlayColor(color: Int)

    fun setStrokeColor(color: Int)

    fun setStrokeWidth(width: Int)

    fun setRequiredAspectRatios(ratios: List<AspectRatio>)
}
