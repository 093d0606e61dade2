/*
 * Three events go from the barcode view model to its screen as Router events: one scan result with
 * optional image and preview-frame paths, barcodes chosen by hand or automatically, and the
 * snapping time-out. Both result events carry an optional delay in milliseconds.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.Event

/**
 * What the barcode camera view model asks its screen to do.
 */
sealed class BarcodeNavigationEvents : Event {
    class BarcodeScanned(
        val result: BarcodeScanningResult,
        val barcodeImagePath: String?,
        val barcodePreviewFramePath: String?,
        val delayAfterScanMs: Long?
    ) : BarcodeNavigationEvents()

    class BarcodesSelected(
        val selected: List<BarcodeItem>,
        val automaticSelection: Boolean,
        val delayAfterScanMs: Long?
    ) : BarcodeNavigationEvents()

    object SnappingTimeOut : BarcodeNavigationEvents()
}
