/*
 * Defines the contract between a barcode camera view and its view model. The view takes overlay
 * styling, orientation, zoom, focus and camera module settings, and is linked to logic through
 * attachViewModel and attachPermissionViewModel. The nested ViewModel receives detection results,
 * snapped images and user actions. It also takes decoding configuration through setters and
 * exposes mutable state flows such as flash, camera opened and frame stopping.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.EnumSet

interface IBarcodeCameraView {

    fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate)

    /**
     * Switches the selectable barcode overlay on or off; the color and text setters below style
     * its normal and highlighted states.
     */
    fun setSelectionOverlayEnabled(enabled: Boolean)

    fun setSelectionOverlayPolygonColor(polygonColor: Int)

    fun setSelectionOverlayTextColor(textColor: Int)

    fun setSelectionOverlayTextContainerColor(textContainerColor: Int)

    fun setSelectionOverlayHighlightedPolygonColor(highlightedPolygonColor: Int)

    fun setSelectionOverlayHighlightedTextColor(highlightedTextColor: Int)

    fun setSelectionOverlayHighlightedTextContainerColor(highlightedTextContainerColor: Int)

    fun setSelectionOverlayTextFormat(barcodeOverlayTextFormat: BarcodeOverlayTextFormat)

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    /**
     * Supplies the view model that receives results and user actions; it is a separate object from
     * the permission view model.
     */
    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(permissionViewModel: IPermissionViewModel)

    fun setCameraZoomFactor(zoomFactor: Float)

    fun setCameraZoomRange(zoomRange: ZoomRange)

    fun lockMinFocusDistance(isLocked: Boolean)

    fun setSuccessfulDetectionInterval(successfulDetectionInterval: Long)

    fun setCameraModule(camera: CameraModule)

    interface ViewModel {
        // The success value is nullable and the result may instead carry a license error, so
        // implementations must handle both a missing result and a license failure.
        fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>)

        fun onSelectionOverlayBarcodeClicked(barcode: BarcodeItem)

        fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int)

        fun setCodeDensity(barcodeDensity: BarcodeDensity)

        fun setDecodeStacks1D(decodeStacks1D: Int)

        // Setters whose names end in Ms take milliseconds; the other timing setters here do not
        // state a unit.
        fun setDelayAfterScanMs(delayAfterScanMs: Long)

        fun setAutoCancelTimeout(autoCancelTimeout: Int)

        fun setEngineMode(engineMode: EngineMode)

        // The current filter is also exposed as the barcodeFilter state flow below.
        fun setBarcodeFilter(barcodeFilter: IBarcodeFilter)

        fun setGs1DecodingEnabled(gs1DecodingEnabled: Boolean)

        fun setLowPowerMode(lowPowerMode: Boolean)

        fun setAutomaticSelectionEnabled(automaticSelectionEnabled: Boolean)

        fun setAutoStopOnSuccess(autoStopOnSuccess: Boolean)

        fun setStripCheckDigits(stripCheckDigits: Boolean)

        fun setBarcodeFormatsFilter(barcodeFormatsFilter: List<BarcodeFormat>)

        fun setAcceptedDocumentFormats(acceptedDocumentFormats: List<BarcodeDocumentFormat>)

        // An EnumSet holds each checksum algorithm at most once, so duplicates cannot be passed.
        fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>)

        fun setMinimumTextLength(minimumTextLength: Int)

        fun setMaximumTextLength(maximumTextLength: Int)

        fun setInitialScanDelayMs(initialScanDelayMs: Long)

        fun onCancelClicked()

        // Receives snapped image bytes together with a counter supplied by the view.
        fun pageSnapped(imageData: ByteArray, viewReuseCounter: Int)

        fun onCameraOpened()

        fun onFlashClicked()

        val scanner: GalleroBarcodeDetector

        // These are MutableStateFlow, so any holder of the view model can set them as well as
        // collect them.
        val stopNewFrames: MutableStateFlow<Boolean>

        val autoSnapEnabled: MutableStateFlow<Boolean>

        val flash: MutableStateFlow<Boolean>

        val cameraOpened: MutableStateFlow<Boolean>

        val barcodeFilter: MutableStateFlow<IBarcodeFilter>
    }
}
