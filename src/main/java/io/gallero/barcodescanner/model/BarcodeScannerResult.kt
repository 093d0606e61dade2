package io.gallero.barcodescanner.model

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * What one native recognition call found, in the order found.
 */
class BarcodeScannerResult(val barcodeItems: List<BarcodeItem>)
