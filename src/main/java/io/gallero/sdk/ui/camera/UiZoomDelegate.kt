/*
 * Takes a zoom level; the container view forwards it by casting its camera view to this interface.
 */
package io.gallero.sdk.ui.camera

interface UiZoomDelegate {
    fun setUiZoomLevel(level: Float)
}
