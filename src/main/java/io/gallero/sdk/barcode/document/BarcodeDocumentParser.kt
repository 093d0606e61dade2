package io.gallero.sdk.barcode.document

import io.gallero.barcodescanner.model.BarCodeFormattedResult

/**
 * Reads the document (ID, boarding pass, medical plan …) a barcode's text encodes.
 */
interface BarcodeDocumentParser {
    /** The document in the text; null when barcode scanning is not licensed. */
    fun parseDocument(rawText: String): BarCodeFormattedResult?
}
