package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import io.gallero.barcodescanner.BarcodeDocumentParser
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode

/**
 * The barcode detector handed out when barcode scanning is licensed. It runs the native
 * BarcodeScanner with the current config.
 */
class DefaultGalleroBarcodeDetector : GalleroBarcodeDetector {

    private var config = BarcodeScannerConfig()
    private val scanner = BarcodeScanner(config.toEngineConfig())
    private val documentParser = BarcodeDocumentParser()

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
            result.barcodeItems.filter(::isAcceptedDocument),
            System.currentTimeMillis(),
            if (config.saveCameraPreviewFrame) previewFrame(nv21, width, height) else null
        )

    /**
     * The engine takes no document formats: with some accepted, only a barcode whose text the
     * document parser reads as one of them is kept.
     */
    private fun isAcceptedDocument(item: BarcodeItem) = config.acceptedDocumentFormats.isEmpty() ||
        documentParser.parse(item.text).documentFormat in config.acceptedDocumentFormats

    /**
     * The NV21 frame as RGB: a V and U pair per 2x2 block of luminance.
     */
    private fun previewFrame(nv21: ByteArray, width: Int, height: Int): Bitmap {
        val pixels = IntArray(width * height) { i ->
            val y = nv21[i].toInt() and 0xff
            val uv = width * height + i / width / 2 * width + i % width / 2 * 2
            val v = (nv21[uv].toInt() and 0xff) - 128
            val u = (nv21[uv + 1].toInt() and 0xff) - 128
            Color.rgb(
                (y + 1.402f * v).toInt().coerceIn(0, 255),
                (y - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255),
                (y + 1.772f * u).toInt().coerceIn(0, 255),
            )
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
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
