package io.gallero.sdk.ui.camera.util

/**
 * Gives the id of the finder view a camera view maps its frames onto; -1 when none is set.
 */
interface FinderViewAttributeHandler {
    fun getFinderViewId(): Int
}
