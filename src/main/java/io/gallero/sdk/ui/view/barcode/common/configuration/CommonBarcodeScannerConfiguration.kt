package io.gallero.sdk.ui.view.barcode.common.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import java.util.EnumSet

/**
 * Collects scanner settings as key/value pairs in scanningConfiguration. The setters can be called
 * in any order, and modifyFromJsonConfiguration applies a JSON object on top of the current
 * values.
 */
open class CommonBarcodeScannerConfiguration {
    /**
     * Holds one entry per parameter key. Every setter overwrites its key, so the last call wins.
     * Values must be Serializable, which the setters' argument types satisfy.
     */
    val scanningConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Modifies the current configuration with the values from the given
     * [BarcodeScannerJsonConfiguration] object.
     *
     * **NOTE**: The fields that are `null` in the `jsonConfig` object will keep their existing values,
     * except the additional detection parameters, which fall back to their defaults.
     */
    open fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {
        // Copied into a new ArrayList because the setter takes an ArrayList. An empty JSON list is
        // stored as an empty list, not skipped.
        jsonConfig.acceptedDocumentFormats?.let { docFormats ->
            setAcceptedDocumentFormats(ArrayList(docFormats.map { it.toSdk() }))
        }

        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        // Goes through double so that any numeric JSON type is accepted before narrowing to float.
        jsonConfig.cameraZoomFactor?.let { setCameraZoomFactor(it.toDouble().toFloat()) }

        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.engineMode?.let { setEngineMode(it.toSdk()) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        // Truncates toward zero through a double, so 2.7 becomes 2 and -0.5 becomes 0.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toDouble().toInt()) }
        jsonConfig.finderTextHint?.let { setFinderTextHint(it) }
        jsonConfig.finderTextHintColor?.let { setFinderTextHintColor(it.toSdk()) }
        jsonConfig.finderAspectRatio?.let { setFinderAspectRatio(it.toSdk()) }
        // The JSON flash button inactive color is stored as the inactive color of all top bar
        // buttons.
        jsonConfig.flashButtonInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // Skipped when toSdk() returns null, so an unmapped mode keeps the existing setting.
        jsonConfig.orientationLockMode?.toSdk()?.let { setOrientationLockMode(it) }

        // Unlike the optional fields above, this whole block is always rewritten. A null JSON
        // field here resets to the default given on its line, not to the value already stored, so
        // a second call with fewer fields clears earlier additional settings.
        val minimumTextLength = jsonConfig.minimumTextLength ?: 0
        val maximumTextLength = jsonConfig.maximumTextLength ?: 0
        val minimum1dQuietZoneSize = jsonConfig.minimum1DBarcodesQuietZone ?: 10
        val gs1DecodingEnabled = jsonConfig.gs1DecodingEnabled ?: true
        // JSON carries a single algorithm, which becomes a one-element set. Null falls back to the
        // default set, including when toSdk() yields null.
        val msiPlesseyChecksumAlgorithm =
            jsonConfig.msiPlesseyChecksumAlgorithm?.toSdk()?.let { alg ->
                EnumSet.of(alg)
            } ?: BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS
        val stripCheckDigits = jsonConfig.stripCheckDigits ?: false
        val lowPowerMode = jsonConfig.lowPowerMode ?: false
        val codeDensity = jsonConfig.codeDensity?.toSdk() ?: BarcodeDensity.LOW
        val decodeStacks1D = jsonConfig.decodeStacks1D ?: 1
        val additionalConfig =
            BarcodeScannerAdditionalConfiguration(
                minimumTextLength = minimumTextLength,
                maximumTextLength = maximumTextLength,
                minimum1DQuietZoneSize = minimum1dQuietZoneSize,
                gs1DecodingEnabled = gs1DecodingEnabled,
                msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithm,
                stripCheckDigits = stripCheckDigits,
                lowPowerMode = lowPowerMode,
                codeDensity = codeDensity,
                decodeStacks1D = decodeStacks1D
            )
        // All nine additional-parameter keys are overwritten together, even when every JSON field
        // was null.
        setAdditionalDetectionParameters(additionalConfig)

        jsonConfig.successBeepEnabled?.let { setSuccessBeepEnabled(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsColor?.let { setTopBarButtonsColor(it.toSdk()) }
        // Same conversion as the document formats. An empty list is stored rather than ignored.
        jsonConfig.barcodeFormats?.let { barcodeFormats ->
            setBarcodeFormatsFilter(ArrayList(barcodeFormats.map { it.toSdk() }))
        }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.minFocusDistanceLock?.let { setMinFocusDistanceLock(it) }
        // Only true changes anything. False leaves whatever icon was already set rather than
        // clearing it.
        jsonConfig.replaceCancelButtonWithIcon?.let {
            if (it) setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
        }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
        // Passed on with no unit conversion, unlike the initial scan delay below. That delay goes
        // from seconds to ms, so 1.5 becomes 1500 and 0.0004 truncates to 0.
        jsonConfig.autoCancelTimeout?.let { setAutoCancelTimeout(it.toInt()) }
        // The JSON delay is given in seconds
        jsonConfig.initialScanDelay?.let { setInitialScanDelayMs((it.toDouble() * 1000).toLong()) }
        // The overlay is replaced as a whole. Every nested color and flag is read from the JSON
        // object, with no per-field merge with a previous overlay.
        jsonConfig.overlayConfiguration?.let {
            setSelectionOverlayConfiguration(
                SelectionOverlayConfiguration(
                    overlayEnabled = it.overlayEnabled,
                    automaticSelectionEnabled = it.automaticSelectionEnabled,
                    textFormat = it.textFormat.toSdk(),
                    polygonColor = it.polygonColor.toSdk(),
                    textColor = it.textColor.toSdk(),
                    textContainerColor = it.textContainerColor.toSdk(),
                    highlightedPolygonColor = it.highlightedPolygonColor.toSdk(),
                    highlightedTextColor = it.highlightedTextColor.toSdk(),
                    highlightedTextContainerColor = it.highlightedTextContainerColor.toSdk()
                )
            )
        }

        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
    }

    /**
     * @param documentFormats an ArrayList of BarcodeDocumentFormat, which should be accepted
     * for scanning.
     */
    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        // Stores the given list itself, so later changes to that list by the caller show up in the
        // configuration.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS.key] =
            documentFormats
    }

    /**
     * Splits the additional configuration into nine separate keys. No other key in the map is
     * touched.
     */
    fun setAdditionalDetectionParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.minimumTextLength
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.maximumTextLength
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE.key] =
            additionalConfiguration.minimum1DQuietZoneSize
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.GS1_DECODING_ENABLED.key] =
            additionalConfiguration.gs1DecodingEnabled
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS.key] =
            additionalConfiguration.msiPlesseyChecksumAlgorithms
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS.key] =
            additionalConfiguration.stripCheckDigits
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.LOW_POWER_MODE.key] =
            additionalConfiguration.lowPowerMode
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CODE_DENSITY.key] =
            additionalConfiguration.codeDensity
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.DECODE_STACKS_1D.key] =
            additionalConfiguration.decodeStacks1D
    }

    /**
     * @param timeout The time after which the activity will cancel automatically.
     */
    fun setAutoCancelTimeout(timeout: Int) {
        // No unit is applied here. The value is stored exactly as passed.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT.key] =
            timeout
    }

    /**
     * @param barcodeFilter An instance of IBarcodeFilter with desired filter criteria.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        // The filter is kept in the Serializable map, so only Serializable filters can be stored
        // here.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_FILTER.key] =
            barcodeFilter
    }

    /**
     * @param barcodeFormat An ArrayList of BarcodeFormat objects to filter the scanned
     * barcodes by.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<BarcodeFormat>) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER.key] =
            barcodeFormat
    }

    /**
     * Sets the camera module to use.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_MODULE.key] =
            cameraModule
    }

    /**
     * The color of the camera preview overlay.
     */
    fun setCameraOverlayColor(color: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            color
    }

    /**
     * The Camera Preview Mode.
     * @param cameraPreviewMode the CameraPreviewMode
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * Sets the zoom factor of the camera.
     */
    fun setCameraZoomFactor(zoomFactor: Float) {
        // Stored without any range check against a zoom range set separately.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR.key] =
            zoomFactor
    }

    /**
     * Defines the minimum and maximum zoom of the camera.
     */
    fun setCameraZoomRange(zoomRange: ZoomRange) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE.key] =
            zoomRange
    }

    /**
     * Sets the icon for the "cancel barcode scanning" button.
     */
    fun setCancelButtonIcon(icon: Int) {
        // The value is stored as given. The JSON path passes a drawable resource id here.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_ICON.key] = icon
    }

    /**
     * Sets the text for the "cancel barcode scanning" button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Defines the backend used for barcode detection.
     * @param engineMode the EngineMode
     */
    fun setEngineMode(engineMode: EngineMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENGINE_MODE.key] = engineMode
    }

    /**
     * Sets the finder's aspect ratio.
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key] =
            finderAspectRatio
    }

    /**
     * Allows customizing the line color of the finder.
     */
    fun setFinderLineColor(color: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_LINE_COLOR.key] = color
    }

    /**
     * Allows customizing the line width of the finder.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    /**
     * Controls the hint text of the finder.
     */
    fun setFinderTextHint(finderTextHint: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT.key] =
            finderTextHint
    }

    /**
     * Controls the color of the finder's hint text.
     */
    fun setFinderTextHintColor(color: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] =
            color
    }

    /**
     * @param flashEnabled Whether the flash is enabled.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FLASH_ENABLED.key] =
            flashEnabled
    }

    /**
     * @param delayMs The initial scan delay in milliseconds.
     */
    fun setInitialScanDelayMs(delayMs: Long) {
        // The key is named as a timeout but holds the initial delay in milliseconds.
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.INITIAL_SCAN_TIMEOUT.key] =
            delayMs
    }

    /**
     * Locks the minimal focus distance.
     */
    fun setMinFocusDistanceLock(lock: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.LOCK_MIN_FOCUS_DISTANCE.key] =
            lock
    }

    /**
     * The lock orientation mode of the camera.
     * @param cameraOrientationMode the CameraOrientationMode
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Use this method to customize the overlay visualization.
     */
    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION.key] =
            configuration
    }

    /**
     * @param successBeepEnabled Whether a beep is played on a successful scan.
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key] =
            successBeepEnabled
    }

    /**
     * Modifies the background color of the top bar.
     */
    fun setTopBarBackgroundColor(color: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            color
    }

    /**
     * Modifies the color of the top bar buttons.
     */
    fun setTopBarButtonsColor(color: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            color
    }

    /**
     * Modifies the inactive color of the top bar buttons.
     */
    fun setTopBarButtonsInactiveColor(color: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            color
    }

    /**
     * Whether the button texts are shown in uppercase.
     */
    fun setUseButtonsAllCaps(useButtonsAllCaps: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            useButtonsAllCaps
    }
}
