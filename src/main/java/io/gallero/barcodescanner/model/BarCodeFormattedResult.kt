package io.gallero.barcodescanner.model

import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat

/**
 * The document a barcode's text holds: its format and its fields by name. Unparsed text gives
 * parsedSuccessful false, no format and no fields.
 */
data class BarCodeFormattedResult(
    val parsedSuccessful: Boolean,
    val documentFormat: BarcodeDocumentFormat?,
    val fields: Map<String, String>,
)
