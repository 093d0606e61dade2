package io.gallero.sdk.barcode.document

/**
 * Reads the document (ID, boarding pass, medical plan …) a barcode's text encodes.
 */
interface BarcodeDocumentParser
