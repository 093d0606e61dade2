package io.gallero.sdk.barcode

/**
 * Finds and decodes the barcodes in camera frames and images.
 */
interface GalleroBarcodeDetector
