/*
 * Wraps a native barcode recognizer reached through JNI, built on NativeHandle. The native
 * instance is created from the configured formats, and applyConfig pushes the rest of the settings
 * from the mutable config. Every public recognize method is synchronized. Each one works inside a
 * runDisposing lambda that receives the handle: it first sets the engine mode, then calls one
 * native entry point for its image kind. The engine mode also changes the orientation that is
 * passed on and whether an area rect is rotated first.
 */
package io.gallero.barcodescanner

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType
import jni.NativeHandle

class BarcodeScanner(scannerConfig: BarcodeScannerConfig): NativeHandle() {

    /**
     * Each mode is mapped to a native integer, and the codes differ by path. On the NV21 paths
     * NEXT_GEN is 2; on the bitmap, JPEG and RGBA paths it is 3. LEGACY_FAST is 0 on both.
     */
    enum class CoreEngineMode {
        LEGACY_FAST, NEXT_GEN
    }

    /**
     * Returns the native instance handle as a Long. It is built only with the format filter, as
     * native codes from toNativeTypes.
     */
    private external fun ctor(barcodeTypes: IntArray): Long

    override external fun dtor(handle: Long)

    private external fun setBarcodeFormatsFilter(handle: Long, barcodeTypes: IntArray)

    /**
     * Arguments are positional, so their order must match the native signature and the order used
     * in applyConfig.
     */
    private external fun setAdditionalParameters(handle: Long,
                                 minimumTextLength: Int,
                                 maximumTextLength: Int,
                                 minimum1DQuietZoneSize: Int,
                                 gs1DecodingEnabled: Boolean,
                                 msiPlesseyChecksumAlgorithm: Int,
                                 stripCheckDigits: Boolean,
                                 lowPowerMode: Boolean,
                                 codeDensity: Int,
                                 decodeStacks1D: Int,
    )

    private external fun setEngineMode(handle: Long, mode: Int)

    private external fun recognize(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
    ): BarcodeScannerResult

    private external fun recognizeRGBA(
        coreInstancePtr: Long,
        img: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
    ): BarcodeScannerResult

    private external fun recognizeBitmap(coreInstancePtr: Long, bitmap: Bitmap, orientation: Int): BarcodeScannerResult

    private external fun recognizeInArea(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int,
        orientation: Int,
    ): BarcodeScannerResult

    private external fun recognizeJPEG(coreInstancePtr: Long, jpeg: ByteArray, orientation: Int): BarcodeScannerResult

    /**
     * Read on every call, so each recognition uses whatever config is current; updateConfig
     * replaces it.
     */
    var config: BarcodeScannerConfig = scannerConfig

    override fun ctor() = ctor(toNativeTypes(config.barcodeFormats))

    /**
     * Sends the format filter and then the additional parameters to the native instance. The
     * engine mode is not set here; each recognize call sets it just before recognizing.
     */
    fun applyConfig(handle: Long) {
        setBarcodeFormatsFilter(handle, toNativeTypes(config.barcodeFormats))
        setAdditionalParameters(
            handle,
            config.minimumTextLength,
            config.maximumTextLength,
            config.minimum1DQuietZoneSize,
            config.gs1DecodingEnabled,
            config.msiPlesseyChecksumAlgorithms,
            config.stripCheckDigits,
            config.lowPowerMode,
            config.codeDensity,
            config.decodeStacks1D,
        )
    }

    override fun configureNative(handle: Long) {
        applyConfig(handle)
    }

    /**
     * Synchronized like the recognize methods, so swapping and re-applying the config cannot
     * interleave with a recognition on the same object.
     */
    @Synchronized
    fun updateConfig(config: BarcodeScannerConfig) {
        this.config = config
        runDisposing { applyConfig(it) }
    }

    /**
     * Engine-mode codes for the NV21 paths, both full frame and area.
     */
    private fun applyEngineMode(handle: Long) {
        when (config.coreEngineMode) {
            CoreEngineMode.NEXT_GEN -> setEngineMode(handle, 2)
            CoreEngineMode.LEGACY_FAST -> setEngineMode(handle, 0)
        }
    }

    /**
     * Engine-mode codes for the bitmap, JPEG and RGBA paths; NEXT_GEN uses 3 here instead of 2.
     */
    private fun applyDecodeEngineMode(handle: Long) {
        val mode = when (config.coreEngineMode) {
            CoreEngineMode.NEXT_GEN -> 3
            CoreEngineMode.LEGACY_FAST -> 0
            else -> return
        }
        setEngineMode(handle, mode)
    }

    @Synchronized
    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, sensorImageOrientation: Int): BarcodeScannerResult {
        // The sensor orientation goes through adjustOrientation, so with NEXT_GEN the native call
        // always gets 0.
        return runDisposing { applyEngineMode(it); recognize(it, nv21, width, height, adjustOrientation(sensorImageOrientation)) }
    }

    @Synchronized
    fun recognizeBitmapImage(bitmap: Bitmap, sensorImageOrientation: Int): BarcodeScannerResult {
        // Bitmap, JPEG and RGBA recognition all follow the same pattern: set the decode engine
        // mode, then make the native call with the adjusted orientation.
        return runDisposing { applyDecodeEngineMode(it); recognizeBitmap(it, bitmap, adjustOrientation(sensorImageOrientation)) }
    }

    @Synchronized
    fun recognizeInAreaImage(
            nv21: ByteArray,
            areaRect: Rect,
            imageWidth: Int,
            imageHeight: Int,
            sensorImageOrientation: Int): BarcodeScannerResult {
        // Under NEXT_GEN the area rect is mapped into rotated image coordinates. Its float bounds
        // are then truncated with toInt, so 10.7 becomes 10.
        return runDisposing {
            applyEngineMode(it)
            val actualImageRect = RectF(areaRect)
            if (isNextGen()) {
                // Due to the rotation, we need to transform the area rect coords
                rotateRect(sensorImageOrientation, imageHeight, imageWidth, actualImageRect)
            }
            recognizeInArea(
                it,
                nv21,
                imageWidth,
                imageHeight,
                actualImageRect.left.toInt(),
                actualImageRect.top.toInt(),
                actualImageRect.width().toInt(),
                actualImageRect.height().toInt(),
                adjustOrientation(sensorImageOrientation)
            )
        }
    }

    @Synchronized
    fun recognizeJpegImage(jpeg: ByteArray, sensorImageOrientation: Int): BarcodeScannerResult {
        return runDisposing { applyDecodeEngineMode(it); recognizeJPEG(it, jpeg, adjustOrientation(sensorImageOrientation)) }
    }

    @Synchronized
    fun recognizeRgbaImage(img: ByteArray, width: Int, height: Int, sensorImageOrientation: Int): BarcodeScannerResult {
        return runDisposing { applyDecodeEngineMode(it); recognizeRGBA(it, img, width, height, adjustOrientation(sensorImageOrientation)) }
    }

    /**
     * Rotates rect in place by -rotation about the origin, then shifts it back into positive
     * coordinates. For example, rotation 90 with width 480 maps a point (x, y) to (y, 480 - x), so
     * left 100, top 50, right 200, bottom 150 becomes left 50, top 280, right 150, bottom 380.
     * Angles other than 90, 180 and 270 get the rotation but no shift.
     */
    private fun rotateRect(rotation: Int, width: Int, height: Int, rect: RectF) {
        val m = Matrix()
        m.setRotate(-rotation.toFloat())
        // At 90 and 270 degrees the image's width and height swap, so the translation uses the
        // swapped sizes.
        val rotatedWidth = if (rotation % 180 == 90) height else width
        val rotatedHeight = if (rotation % 180 == 90) width else height

        when (rotation) {
            90 -> m.postTranslate(0f, rotatedHeight.toFloat())
            180 -> m.postTranslate(rotatedWidth.toFloat(), rotatedHeight.toFloat())
            270 -> m.postTranslate(rotatedWidth.toFloat(), 0f)
        }
        // mapRect replaces rect with the bounding box of the mapped corners.
        m.mapRect(rect)
    }

    /**
     * Keeps the list order, and an empty list yields an empty array.
     */
    private fun toNativeTypes(barcodeTypes: List<BarcodeType>): IntArray =
        IntArray(barcodeTypes.size) { toNativeType(barcodeTypes[it]) }

    /**
     * These are the codes the native side receives. They are not contiguous, since 9 and 16 are
     * skipped, so every new type needs its own explicit entry.
     */
    private fun toNativeType(type: BarcodeType): Int = when (type) {
        BarcodeType.AZTEC -> 0
        BarcodeType.CODABAR -> 1
        BarcodeType.CODE_39 -> 2
        BarcodeType.CODE_93 -> 3
        BarcodeType.CODE_128 -> 4
        BarcodeType.DATA_MATRIX -> 5
        BarcodeType.EAN_8 -> 6
        BarcodeType.EAN_13 -> 7
        BarcodeType.ITF -> 8
        BarcodeType.PDF_417 -> 10
        BarcodeType.QR_CODE -> 11
        BarcodeType.RSS_14 -> 12
        BarcodeType.RSS_EXPANDED -> 13
        BarcodeType.UPC_A -> 14
        BarcodeType.UPC_E -> 15
        BarcodeType.MSI_PLESSEY -> 17
        BarcodeType.IATA_2_OF_5 -> 18
        BarcodeType.INDUSTRIAL_2_OF_5 -> 19
        BarcodeType.UNKNOWN -> 20
    }

    /**
     * The next-gen engine is always given orientation 0.
     */
    private fun adjustOrientation(sensorImageOrientation: Int): Int =
        if (isNextGen()) 0 else sensorImageOrientation

    /**
     * Reads the current config, so after updateConfig the next recognition sees the new mode.
     */
    private fun isNextGen() = config.coreEngineMode == CoreEngineMode.NEXT_GEN

}
