/*
 * Runs barcode detection on camera preview frames and hands the outcome to registered result
 * handlers. A frame is dropped while the handler is disabled or the debouncer says to skip.
 * Without the Barcode license feature, a Failure carrying the license status is dispatched instead
 * of detecting. Otherwise the frame is scanned and filtered, the debouncer is activated when
 * barcodes remain, and a Success is dispatched whose combined handler answer becomes handleFrame's
 * return value.
 */
package io.gallero.sdk.barcode

import io.gallero.sap.SapManager
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import license.SdkFeature

open class BarcodeDetectorFrameHandler(
    internal val barcodeDetector: GalleroBarcodeDetector,
) : FrameHandler {

    companion object {
        internal const val DEFAULT_DETECTION_INTERVAL_MS = 10_000

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetector: GalleroBarcodeDetector,
        ): BarcodeDetectorFrameHandler {
            // An already attached handler is reused and the given detector is then ignored;
            // addFrameHandler is called in both cases.
            var barcodeDetectorHandler =
                cameraView.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
            if (barcodeDetectorHandler == null) {
                barcodeDetectorHandler = BarcodeDetectorFrameHandler(barcodeDetector)
            }
            cameraView.addFrameHandler(barcodeDetectorHandler)
            return barcodeDetectorHandler
        }
    }

    internal val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * Registered result handlers; access is synchronized on the set itself.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()

    var barcodeFilter: IBarcodeFilter? = null

    var isEnabled = true


    private val logger = LoggerProvider.getLogger()
    /**
     * activate() is called only after a frame yields barcodes, and frames are ignored while
     * shouldSkip() returns true.
     */
    private val frameDebouncer = SuccessFrameDebouncer(DEFAULT_DETECTION_INTERVAL_MS.toLong())

    /**
     * A null or empty result becomes null, so handlers then get Success(null). With a filter, only
     * items passing acceptsBarcode are kept: three items with one accepted give a one-item result,
     * and none accepted give a non-null empty result.
     */
    private fun filterResult(result: BarcodeScanningResult?): BarcodeScanningResult? =
        result
            ?.takeIf { it.barcodeItems.isNotEmpty() }
            ?.let {
                barcodeFilter?.run {
                    val filteredItems = it.barcodeItems.filter(this::acceptsBarcode)
                    BarcodeScanningResult(filteredItems, it.timestamp, it.previewFrame)
                } ?: it
            }


    /**
     * Scans only the finder rectangle when the frame has one, else the whole NV21 frame.
     */
    private fun detectBarcodes(previewFrame: FrameHandler.Frame): BarcodeScanningResult? =
        if (previewFrame.finderRect == null) {
            barcodeDetector.detectFromNv21(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
            )
        } else {
            barcodeDetector.detectFromNv21(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                previewFrame.finderRect,
            )
        }

    /**
     * Uses the non-short-circuit or, so every handler is called in insertion order even after one
     * returns true. The set is iterated under its lock, so a handler must not add or remove
     * handlers from inside handle.
     */
    private fun dispatchResult(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>) =
        synchronized(resultHandlers) {
            resultHandlers.fold(false) { aggregate, handler ->
                aggregate or handler.handle(result)
            }
        }

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (!isEnabled || frameDebouncer.shouldSkip()) {
            return false
        }

        // The license is checked before detection, so an unlicensed frame costs no scan and
        // returns false.
        if (!sapManager.checkFeature(SdkFeature.Barcode)) {
            dispatchResult(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseInfo.status)
                )
            )
            return false
        }

        val scanningResult = filterResult(detectBarcodes(previewFrame))
        if (scanningResult != null && scanningResult.barcodeItems.isNotEmpty()) {
            frameDebouncer.activate()
        }

        return dispatchResult(FrameHandlerResult.Success(scanningResult))
    }

    /**
     * Adding the same handler twice has no effect, as the set keeps one entry.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    fun setDetectionInterval(value: Long) {
        frameDebouncer.setInterval(value)
        frameDebouncer.reset()
    }

    /**
     * Usage:
     *
     * ```
     * addResultHandler(object : ResultHandler {
     *      override fun handle(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>): Boolean { ... }
     * })
     * ```
     */
    fun interface ResultHandler : BaseResultHandler<BarcodeScanningResult?, SdkLicenseError>

    abstract class BarcodeDetectorResultHandler : ResultHandler
}
