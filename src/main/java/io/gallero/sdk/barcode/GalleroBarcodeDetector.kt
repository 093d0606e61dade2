package io.gallero.sdk.barcode

import android.graphics.Rect
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * Finds and decodes the barcodes in camera frames and images.
 */
interface GalleroBarcodeDetector {

    /** Changes the settings, starting from the current ones. */
    fun modifyConfig(builderFunc: BarcodeScannerConfigBuilder.() -> Unit)

    fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScanningResult?

    /** Looks inside finderRect only; the points found are relative to it. */
    fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): BarcodeScanningResult?
}
