package io.gallero.sdk.barcode.document

import io.gallero.sap.SapManager

/**
 * The barcode document parser handed out when barcode scanning is not licensed.
 */
class StubBarcodeDocumentParser(private val sapManager: SapManager) : BarcodeDocumentParser
