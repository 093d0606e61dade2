/*
 * Settings for the polygon drawn over detected contours: visibility, colors and stroke width,
 * separate OK-state colors, corner radius, shadows, and the stroke of the auto-snapping progress
 * indicator.
 */
package io.gallero.sdk.docdetection.ui

interface IPolygonViewController {

    fun setPolygonViewVisible(visible: Boolean)

    fun setPolygonFillColor(color: Int)

    fun setPolygonStrokeColor(color: Int)

    fun setPolygonStrokeWidth(width: Int)

    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean)

    fun setPolygonCornerRadius(radius: Int)
    
    fun setPolygonFillColorOK(color: Int)

    fun setPolygonStrokeColorOK(color: Int)

    fun setPolygonAutoSnappingProgressStrokeWidth(width: Int)

    fun setPolygonAutoSnappingProgressStrokeColor(color: Int)

    fun setPolygonDrawShadows(enabled: Boolean)
}
