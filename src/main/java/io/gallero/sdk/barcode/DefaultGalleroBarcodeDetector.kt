package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import java.io.ByteArrayOutputStream

/**
 * The barcode detector handed out when barcode scanning is licensed. It runs the native
 * BarcodeScanner with the current config.
 */
class DefaultGalleroBarcodeDetector : GalleroBarcodeDetector {

    private var config = BarcodeScannerConfig()
    private val scanner = BarcodeScanner(config.toEngineConfig())

    @Synchronized
    override fun modifyConfig(builderFunc: BarcodeScannerConfigBuilder.() -> Unit) {
        config = BarcodeScannerConfigBuilder(config).apply(builderFunc).build()
        scanner.updateConfig(config.toEngineConfig())
    }

    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): BarcodeScanningResult? =
        toScanningResult(scanner.recognizeNv21(nv21, width, height, orientation), nv21, width, height)

    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): BarcodeScanningResult? =
        toScanningResult(scanner.recognizeInAreaImage(nv21, finderRect, width, height, orientation), nv21, width, height)

    /**
     * The frame itself is kept only when the config asks to save the camera preview frame.
     */
    private fun toScanningResult(result: BarcodeScannerResult, nv21: ByteArray, width: Int, height: Int) =
        BarcodeScanningResult(
            result.barcodeItems,
            System.currentTimeMillis(),
            if (config.saveCameraPreviewFrame) previewFrame(nv21, width, height) else null
        )

    private fun previewFrame(nv21: ByteArray, width: Int, height: Int): Bitmap {
        val jpeg = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 100, jpeg)
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size())
    }

    /**
     * The native side takes enums as codes: the MSI Plessey algorithms as a bit per algorithm,
     * the density as its position.
     */
    private fun BarcodeScannerConfig.toEngineConfig() = io.gallero.barcodescanner.model.BarcodeScannerConfig(
        barcodeFormats.map { BarcodeType.valueOf(it.name) },
        additionalConfig.minimumTextLength,
        additionalConfig.maximumTextLength,
        additionalConfig.minimum1DQuietZoneSize,
        additionalConfig.gs1DecodingEnabled,
        additionalConfig.msiPlesseyChecksumAlgorithms.fold(0) { bits, algorithm -> bits or (1 shl algorithm.ordinal) },
        additionalConfig.stripCheckDigits,
        additionalConfig.lowPowerMode,
        additionalConfig.codeDensity.ordinal,
        additionalConfig.decodeStacks1D,
        when (engineMode) {
            EngineMode.NextGen -> BarcodeScanner.CoreEngineMode.NEXT_GEN
            EngineMode.LegacyFast -> BarcodeScanner.CoreEngineMode.LEGACY_FAST
        },
    )
}
