package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Decides which detected barcodes are kept.
 */
interface IBarcodeFilter : java.io.Serializable {
    /** Whether the barcode joins the already added ones. */
    fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean

    fun acceptsBarcode(barcode: BarcodeItem): Boolean
}
