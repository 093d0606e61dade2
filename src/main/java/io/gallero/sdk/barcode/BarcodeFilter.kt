/*
 * Default filter that accepts every barcode, while shouldAdd also rejects one equal to an already
 * added barcode.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import java.util.Arrays

open class BarcodeFilter : IBarcodeFilter {

    /**
     * Arrays.equals compares raw byte contents, not references, and treats two null arrays as
     * equal.
     */
    override fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean {
        return acceptsBarcode(barcode)
                && addedBarcodes.none {
            it.barcodeFormat == barcode.barcodeFormat
                    && Arrays.equals(it.rawBytes, barcode.rawBytes)
                    && it.metadata == barcode.metadata
        }
    }

    override fun acceptsBarcode(barcode: BarcodeItem): Boolean {
        return true
    }

}
