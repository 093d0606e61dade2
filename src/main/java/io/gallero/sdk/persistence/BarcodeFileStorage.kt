package io.gallero.sdk.persistence

import android.app.Application
import java.io.File

/**
 * Stores the images of scanned barcodes.
 */
class BarcodeFileStorage(private val application: Application) {

    /** Where the barcode screens write their pictures; made on first use. */
    val barcodeImagesDirectory: File
        get() = File(application.filesDir, "gallero_sdk/barcodes").apply { mkdirs() }
}
