package io.gallero.sdk.barcode.entity

/**
 * Turns a barcode into what the batch list shows. Implementations need a no-argument
 * constructor, as the screen makes them from their class.
 */
interface FormattedBarcodeDataMapper {
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData
}
