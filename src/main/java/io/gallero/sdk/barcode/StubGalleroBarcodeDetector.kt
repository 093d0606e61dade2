package io.gallero.sdk.barcode

import io.gallero.sap.SapManager

/**
 * The barcode detector handed out when barcode scanning is not licensed.
 */
class StubGalleroBarcodeDetector(private val sapManager: SapManager) : GalleroBarcodeDetector
