package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
import io.gallero.sdk.ui.configuration.json.JsonBarcodeOverlayTextFormat
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCodeDensity
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * The JSON form of the barcode scanners' configuration, read with Gson. Absent fields stay null.
 */
data class BarcodeScannerJsonConfiguration(
    val acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    val cameraOverlayColor: JsonColor? = null,
    val cameraModule: JsonCameraModule? = null,
    val cameraZoomFactor: Number? = null,
    val cancelButtonTitle: String? = null,
    val engineMode: JsonEngineMode? = null,
    val finderLineColor: JsonColor? = null,
    val finderLineWidth: Number? = null,
    val finderTextHint: String? = null,
    val finderTextHintColor: JsonColor? = null,
    val finderAspectRatio: JsonFinderAspectRatio? = null,
    val flashButtonInactiveColor: JsonColor? = null,
    val flashEnabled: Boolean? = null,
    val orientationLockMode: JsonOrientationLockMode? = null,
    val minimumTextLength: Int? = null,
    val maximumTextLength: Int? = null,
    val minimum1DBarcodesQuietZone: Int? = null,
    val gs1DecodingEnabled: Boolean? = null,
    val msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null,
    val stripCheckDigits: Boolean? = null,
    val lowPowerMode: Boolean? = null,
    val codeDensity: JsonCodeDensity? = null,
    val decodeStacks1D: Int? = null,
    val successBeepEnabled: Boolean? = null,
    val topBarBackgroundColor: JsonColor? = null,
    val topBarButtonsColor: JsonColor? = null,
    val barcodeFormats: List<JsonBarcodeFormat>? = null,
    val useButtonsAllCaps: Boolean? = null,
    val minFocusDistanceLock: Boolean? = null,
    val replaceCancelButtonWithIcon: Boolean? = null,
    val cameraPreviewMode: JsonCameraPreviewMode? = null,
    val autoCancelTimeout: Number? = null,
    val initialScanDelay: Number? = null,
    val overlayConfiguration: JsonBarcodeOverlayConfiguration? = null,
    val enableCameraButtonTitle: String? = null,
    val enableCameraExplanationText: String? = null,
    val barcodeImageGenerationType: JsonBarcodeImageGenerationType? = null,
    val delayAfterScan: Number? = null
)

/**
 * The selection overlay inside [BarcodeScannerJsonConfiguration]; given as a whole.
 */
data class JsonBarcodeOverlayConfiguration(
    val overlayEnabled: Boolean,
    val automaticSelectionEnabled: Boolean,
    val textFormat: JsonBarcodeOverlayTextFormat,
    val polygonColor: JsonColor,
    val textColor: JsonColor,
    val textContainerColor: JsonColor,
    val highlightedPolygonColor: JsonColor,
    val highlightedTextColor: JsonColor,
    val highlightedTextContainerColor: JsonColor
)
