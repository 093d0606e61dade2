package io.gallero.sdk.barcode.document

import io.gallero.barcodescanner.model.BarCodeFormattedResult

/**
 * The barcode document parser handed out when barcode scanning is licensed.
 */
class DefaultBarcodeDocumentParser : BarcodeDocumentParser {

    private val parser = io.gallero.barcodescanner.BarcodeDocumentParser()

    override fun parseDocument(rawText: String): BarCodeFormattedResult? = parser.parse(rawText)
}
