package io.gallero.sdk.barcode.document

/**
 * The barcode document parser handed out when barcode scanning is licensed.
 */
class DefaultBarcodeDocumentParser : BarcodeDocumentParser
