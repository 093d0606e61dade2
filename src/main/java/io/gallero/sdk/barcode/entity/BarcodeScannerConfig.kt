package io.gallero.sdk.barcode.entity

/**
 * Barcode scanner config.
 */
data class BarcodeScannerConfig(
        val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,
        val acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
        val engineMode: EngineMode = EngineMode.NextGen,
        val saveCameraPreviewFrame: Boolean = false,
        val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig()
)
