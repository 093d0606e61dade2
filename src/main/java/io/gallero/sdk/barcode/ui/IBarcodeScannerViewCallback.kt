package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.ICameraViewCallback

/**
 * A callback interface which provides interaction callbacks for the barcode scanner view
 */
interface IBarcodeScannerViewCallback : ICameraViewCallback {
    /**
     * Called when a barcode in the selection overlay is clicked.
     */
    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {}
}
