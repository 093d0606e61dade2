package io.gallero.sdk.barcode.document

import io.gallero.barcodescanner.model.BarCodeFormattedResult
import io.gallero.sap.SapManager
import license.SdkFeature

/**
 * The barcode document parser handed out when barcode scanning is not licensed: it reports the
 * license check and parses nothing.
 */
class StubBarcodeDocumentParser(private val sapManager: SapManager) : BarcodeDocumentParser {

    override fun parseDocument(rawText: String): BarCodeFormattedResult? {
        sapManager.checkFeature(SdkFeature.Barcode)
        return null
    }
}
