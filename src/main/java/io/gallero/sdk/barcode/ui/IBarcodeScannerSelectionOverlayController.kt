package io.gallero.sdk.barcode.ui

/**
 * This interface represents a controller for barcode selection overlay
 */
interface IBarcodeScannerSelectionOverlayController {
    /**
     * Updates text format of the underlying barcode view(s)
     */
    fun setTextFormat(mode: BarcodeOverlayTextFormat)

    /**
     * Updates whether the underlying barcode view(s) should be enabled or not.
     * An overlay with enabled view(s) will respond to user touches on them
     */
    fun setEnabled(enabled: Boolean)

    /**
     * Sets a delegate which gets notified when the user interacted with view(s).
     */
    fun setBarcodeHighlightedDelegate(listener: BarcodePolygonsView.BarcodeHighlightDelegate?)

    /**
     * Sets a factory which creates the item view(s) of the overlay
     */
    fun setBarcodeItemViewFactory(factory: BarcodePolygonsView.BarcodeItemViewFactory?)

    /**
     * Sets a binder which binds barcode data to the item view(s) of the overlay
     */
    fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?)

    /**
     * Sets text color of the underlying barcode view(s)
     */
    fun setTextColor(color: Int)

    /**
     * Sets text container color of the underlying barcode view(s)
     */
    fun setTextContainerColor(color: Int)

    /**
     * Sets a highlighted text color of the underlying barcode view(s)
     */
    fun setTextHighlightedColor(color: Int)

    /**
     * Sets a highlighted text container color of the underlying barcode view(s)
     */
    fun setTextContainerHighlightedColor(color: Int)

    /**
     * Sets a color of the underlying barcode polygon view(s)
     */
    fun setPolygonColor(color: Int)

    /**
     * Sets a highlighted color of the underlying barcode polygon view(s)
     */
    fun setPolygonHighlightedColor(color: Int)

    /**
     * Sets a stroke width of the underlying barcode polygon view(s)
     */
    fun setPolygonStrokeWidth(strokeWidth: Int)

    /**
     * Sets a corner radius of the underlying barcode polygon view(s)
     */
    fun setPolygonCornerRadius(radius: Int)
}
