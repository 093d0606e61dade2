/*
 * Adds to the general finder controller the finder's padding, the auto-snap progress stroke,
 * on/off switches, and top, bottom and finder placeholder views.
 */
package io.gallero.sdk.docdetection.ui

import android.view.View
import io.gallero.sdk.ui.IFinderViewController

interface IDocumentFinderViewController : IFinderViewController {
    fun setFinderMinPadding(padding: Int)
    fun setAutoSnapProgressEnabled(enabled: Boolean)
    fun setAutoSnappingProgressStrokeWidth(width: Int)
    fun setAutoSnappingProgressStrokeColor(color: Int)
    fun setFinderEnabled(enabled: Boolean)
    fun addFinderPlaceholder(view: View)
    fun addBottomPlaceholder(view: View)
    fun addTopPlaceholder(view: View)
}
