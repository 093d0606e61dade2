package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.entity.BarcodeItem
import java.util.Arrays

/**
 * Whether the list holds the same barcode: same format, raw bytes and metadata, as BarcodeFilter
 * tells duplicates apart.
 */
fun List<BarcodeItem>.containsBarcodeItem(item: BarcodeItem): Boolean = any {
    it.barcodeFormat == item.barcodeFormat && Arrays.equals(it.rawBytes, item.rawBytes) && it.metadata == item.metadata
}
