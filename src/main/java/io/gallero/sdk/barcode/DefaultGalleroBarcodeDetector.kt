package io.gallero.sdk.barcode

/**
 * The barcode detector handed out when barcode scanning is licensed.
 */
class DefaultGalleroBarcodeDetector : GalleroBarcodeDetector
