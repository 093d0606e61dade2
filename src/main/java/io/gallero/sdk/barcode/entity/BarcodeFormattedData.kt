package io.gallero.sdk.barcode.entity

/**
 * A barcode as the batch list shows it: a title and its text.
 */
data class BarcodeFormattedData(val title: String, val description: String)
