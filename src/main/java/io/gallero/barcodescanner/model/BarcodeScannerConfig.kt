package io.gallero.barcodescanner.model

import io.gallero.barcodescanner.BarcodeScanner

/**
 * The engine's settings as BarcodeScanner hands them to the native side (enums as their codes).
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeType>,
    val minimumTextLength: Int,
    val maximumTextLength: Int,
    val minimum1DQuietZoneSize: Int,
    val gs1DecodingEnabled: Boolean,
    val msiPlesseyChecksumAlgorithms: Int,
    val stripCheckDigits: Boolean,
    val lowPowerMode: Boolean,
    val codeDensity: Int,
    val decodeStacks1D: Int,
    val coreEngineMode: BarcodeScanner.CoreEngineMode,
)
