package io.gallero.sdk.ui.view.camera.configuration

import android.view.KeyEvent
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import io.gallero.sdk.util.toAndroidFormatString
import java.io.Serializable
import java.util.HashMap

/**
 * Holds every scanner option as an entry in one string-keyed map, keyed by
 * DocumentScannerConfigurationParams. A key is present only after its setter has run, and calling
 * a setter again replaces the earlier value. The cameraConfiguration getter returns this same map
 * rather than a snapshot, so later setter calls are visible through a map obtained earlier.
 */
class DocumentScannerConfiguration {

    // configuration Map
    private val configurationMap: MutableMap<String, Serializable> = HashMap()

    /**
     * Returns the configured Document Scanner configuration set
     */
    val cameraConfiguration: Map<String, Serializable>
        get() = configurationMap


    /**
     * Enables hardware snap button support.
     * If enabled, you can, for example, capture pictures using the volume down button.
     * This method allows to define a [keyCode] for snapping.
     */
    fun enableHardwareSnapButton(keyCode: Int = KeyEvent.KEYCODE_VOLUME_DOWN) {
        // The key code is stored as an Int, and it is the presence of this entry that turns the
        // feature on. A second call replaces the key code, so only one hardware button can be
        // configured at a time.
        configurationMap[DocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON.key] = keyCode
    }

    /**
     * Sets all parameters from the given [jsonConfig].
     */
    fun modifyFromJsonConfiguration(jsonConfig: DocumentScannerJsonConfiguration) {
        // Each JSON field is applied only when it is non-null. An absent field never removes or
        // resets an entry, so calling this on a configuration that already has values merges into
        // it. Setters that do not appear here are never filled from JSON: delay after focus,
        // polygon shadows, forced max snapping size, shutter sound, and the hardware snap button.
        jsonConfig.acceptedAngleScore?.let { setAcceptedAngleScore(it.toDouble()) }
        jsonConfig.acceptedSizeScore?.let { setAcceptedSizeScore(it.toDouble()) }
        jsonConfig.accessibilityConfiguration?.let { setAccessibilityConfiguration(it.toSdk()) }
        jsonConfig.autoSnappingButtonHidden?.let { setAutoSnappingButtonHidden(it) }
        jsonConfig.autoSnappingButtonTitle?.let { setAutoSnappingButtonTitle(it) }
        jsonConfig.autoSnappingEnabled?.let { setAutoSnappingEnabled(it) }
        // The JSON number is narrowed through Double to Float, so precision beyond Float is lost.
        // The value is not range-checked on the way in.
        jsonConfig.autoSnappingSensitivity?.let { setAutoSnappingSensitivity(it.toDouble().toFloat()) }
        jsonConfig.bottomBarBackgroundColor?.let { setBottomBarBackgroundColor(it.toSdk()) }
        jsonConfig.bottomBarButtonsColor?.let { setBottomBarButtonsColor(it.toSdk()) }
        jsonConfig.cameraBackgroundColor?.let { setCameraBackgroundColor(it.toSdk()) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.documentImageSizeLimit?.let {
            // Width and height are converted separately and forwarded in width, height order. The
            // setter then reorders them for Size.
            setDocumentImageSizeLimit(it.width.toInt(), it.height.toInt())
        }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.flashButtonHidden?.let { setFlashButtonHidden(it) }
        jsonConfig.flashButtonTitle?.let { setFlashButtonTitle(it) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        jsonConfig.ignoreBadAspectRatio?.let { setIgnoreBadAspectRatio(it) }
        // The JSON number goes through Double to Float and is then clamped by setImageScale, so
        // out-of-range input is corrected rather than rejected.
        jsonConfig.imageScale?.let { setImageScale(it.toDouble().toFloat()) }
        // toSdk can yield null here. The return@let then skips the setter, so an unmapped mode
        // leaves any value already in the map untouched instead of storing null.
        jsonConfig.orientationLockMode?.let { setOrientationLockMode(it.toSdk() ?: return@let) }
        // The JSON number is converted with toInt before storing, so any fractional part or
        // out-of-range value follows that conversion.
        jsonConfig.maxNumberOfPages?.let { setMaxNumberOfPages(it.toInt()) }
        jsonConfig.multiPageButtonHidden?.let { setMultiPageButtonHidden(it) }
        jsonConfig.multiPageButtonTitle?.let { setMultiPageButtonTitle(it) }
        jsonConfig.multiPageEnabled?.let { setMultiPageEnabled(it) }
        // The title is passed through toAndroidFormatString and only the converted string is
        // stored, not the raw JSON text.
        jsonConfig.pageCounterButtonTitle?.let { setPageCounterButtonTitle(it.toAndroidFormatString()) }
        jsonConfig.polygonAutoSnapProgressColor?.let { setPolygonAutoSnapProgressColor(it.toSdk()) }
        jsonConfig.polygonAutoSnapProgressEnabled?.let { setPolygonAutoSnapProgressEnabled(it) }
        // Double.toInt truncates toward zero, so 2.7 gives 2 and -2.7 gives -2. Values beyond the
        // Int range saturate at Int.MIN_VALUE or Int.MAX_VALUE, and NaN gives 0. The same
        // conversion applies to the corner radius and line width below.
        jsonConfig.polygonAutoSnapProgressLineWidth?.let { setPolygonAutoSnapProgressLineWidth(it.toDouble().toInt()) }
        jsonConfig.polygonBackgroundColor?.let { setPolygonBackgroundColor(it.toSdk()) }
        jsonConfig.polygonBackgroundColorOK?.let { setPolygonBackgroundColorOK(it.toSdk()) }
        jsonConfig.polygonColor?.let { setPolygonColor(it.toSdk()) }
        jsonConfig.polygonColorOK?.let { setPolygonColorOK(it.toSdk()) }
        jsonConfig.polygonCornerRadius?.let { setPolygonCornerRadius(it.toDouble().toInt()) }
        jsonConfig.polygonLineWidth?.let { setPolygonLineWidth(it.toDouble().toInt()) }
        jsonConfig.shutterButtonAutoInnerColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonAutoOuterColor?.let { setShutterButtonAutoOuterColor(it.toSdk()) }
        jsonConfig.shutterButtonHidden?.let { setShutterButtonHidden(it) }
        // This writes the same key as shutterButtonAutoInnerColor above. Because it runs later,
        // its color wins when both JSON fields are present. Moving it above that line would flip
        // which field takes effect.
        jsonConfig.shutterButtonIndicatorColor?.let { setShutterButtonAutoInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualInnerColor?.let { setShutterButtonManualInnerColor(it.toSdk()) }
        jsonConfig.shutterButtonManualOuterColor?.let { setShutterButtonManualOuterColor(it.toSdk()) }
        jsonConfig.textHintBadAngles?.let { setTextHintBadAngles(it) }
        jsonConfig.textHintBadAspectRatio?.let { setTextHintBadAspectRatio(it) }
        jsonConfig.textHintNothingDetected?.let { setTextHintNothingDetected(it) }
        jsonConfig.textHintOK?.let { setTextHintOK(it) }
        jsonConfig.textHintTooDark?.let { setTextHintTooDark(it) }
        jsonConfig.textHintTooNoisy?.let { setTextHintTooNoisy(it) }
        jsonConfig.textHintTooSmall?.let { setTextHintTooSmall(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsActiveColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.userGuidanceBackgroundColor?.let { setUserGuidanceBackgroundColor(it.toSdk()) }
        jsonConfig.userGuidanceTextColor?.let { setUserGuidanceTextColor(it.toSdk()) }
        // The mapped ratios are copied into a new ArrayList because the setter takes an ArrayList,
        // which is Serializable as the map requires. An empty JSON list stores an empty list
        // rather than leaving the key unset.
        jsonConfig.requiredAspectRatios?.let { ratios -> setRequiredAspectRatios(ArrayList(ratios.map { it.toSdk() })) }
        jsonConfig.forceUserGuidance?.let { setForceUserGuidance(it) }
        // The JSON field defaultPageFilter lands under the IMAGE_FILTER_TYPE key through
        // setImageFilterType. The names differ, but it is the same setting.
        jsonConfig.defaultPageFilter?.let { setImageFilterType(it.toSdk()) }
    }


    /**
     * Defines the acceptable threshold of the document's position angle for snapping.
     *
     * @param score [Double] value ranging from 0 up to 1.
     */
    fun setAcceptedAngleScore(score: Double) {
        // The documented 0 to 1 range is not enforced here. Any Double is stored as given.
        configurationMap[DocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE.key] = score
    }

    /**
     * Defines the acceptable threshold of the document's position size on the screen for snapping.
     *
     * @param score [Double] value ranging from 0 up to 1.
     */
    fun setAcceptedSizeScore(score: Double) {
        // As with the angle score, values outside 0 to 1 are stored unchanged.
        configurationMap[DocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE.key] = score
    }

    /**
     * Applies [accessibilityConfiguration] of Document Scanner.
     */
    fun setAccessibilityConfiguration(accessibilityConfiguration: DocumentScannerAccessibilityConfiguration) {
        // Every stored value must be Serializable, because that is the map's value type. This
        // holds for the accessibility configuration and for the camera module, preview mode,
        // filter type and orientation mode stored below.
        configurationMap[DocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION.key] = accessibilityConfiguration
    }

    /**
     * Sets the visibility of the auto snapping toggle button.
     * @param hidden (boolean)
     */
    fun setAutoSnappingButtonHidden(hidden: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_HIDDEN.key] = hidden
    }

    /**
     * Sets the title of the auto snapping button.
     * @param autoSnappingButtonTitle (String)
     */
    fun setAutoSnappingButtonTitle(autoSnappingButtonTitle: String) {
        configurationMap[DocumentScannerConfigurationParams.AUTO_SNAPPING_BUTTON_TITLE.key] = autoSnappingButtonTitle
    }

    /**
     * Defines whether auto snapping is initially enabled or disabled.
     */
    fun setAutoSnappingEnabled(enabled: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED.key] = enabled
    }

    /**
     * Configures the auto snapping sensitivity of the document scanner.
     * @param sensitivity (float)
     */
    fun setAutoSnappingSensitivity(sensitivity: Float) {
        // The sensitivity is stored without any range check.
        configurationMap[DocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY.key] = sensitivity
    }

    /**
     * Defines the background color of the bottom bar.
     * @param color (int)
     */
    fun setBottomBarBackgroundColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] = color
    }

    /**
     * Sets the color of the buttons of the bottom bar.
     * @param color (int)
     */
    fun setBottomBarButtonsColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = color
    }

    /**
     * Defines the background color of the camera area.
     * @param color (int)
     */
    fun setCameraBackgroundColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR.key] = color
    }

    /**
     * Configures the camera module for document scanning.
     * @param cameraModule (CameraModule) one of [CameraModule]
     */
    fun setCameraModule(cameraModule: CameraModule) {
        configurationMap[DocumentScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Defines the presentation mode of the camera for document processing.
     * @param cameraPreviewMode (CameraPreviewMode)
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        configurationMap[DocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    /**
     * Sets the cancel button title.
     * @param cancelButtonTitle (String)
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        configurationMap[DocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Sets the delay in ms after the focus has completed.
     * @param ms (long)
     */
    fun setDelayAfterFocusCompleteMs(ms: Long) {
        // This value is reachable only from code, since the JSON path never sets it. It is stored
        // as a Long, so callers reading the map must expect that type.
        configurationMap[DocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] = ms
    }

    /**
     * Sets the size limit for the cropped and filtered document images.
     */
    fun setDocumentImageSizeLimit(width: Int, height: Int) {
        // The arguments are handed to Size in (height, width) order, the reverse of this method's
        // own parameters. Keep that pairing when changing either signature.
        configurationMap[DocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT.key] =
            PageStorageProcessor.Configuration.Size(height, width)
    }

    /**
     * Toggles the shadows of the document contour overlay.
     * @param drawShadows (boolean)
     */
    fun setDrawPolygonShadows(drawShadows: Boolean) {
        // This option is reachable only from code; the JSON path never sets it.
        configurationMap[DocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS.key] = drawShadows
    }

    /**
     * Sets the enable camera button title.
     * @param enableCameraButtonTitle (String)
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        configurationMap[DocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * Sets the enable camera explanation text.
     * @param enableCameraExplanationText (String)
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        configurationMap[DocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    /**
     * Sets the visibility of the flash toggle button.
     * @param hidden (boolean)
     */
    fun setFlashButtonHidden(hidden: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN.key] = hidden
    }

    /**
     * Sets the title of the flash toggle button.
     * @param flashButtonTitle (String)
     */
    fun setFlashButtonTitle(flashButtonTitle: String) {
        configurationMap[DocumentScannerConfigurationParams.FLASH_BUTTON_TITLE.key] = flashButtonTitle
    }

    /**
     * Defines whether the flash is initially enabled or disabled.
     */
    fun setFlashEnabled(enabled: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.FLASH_ENABLED.key] = enabled
    }

    /**
     * Toggles forced scanning for maximum document size.
     * @param forceMax (boolean)
     */
    fun setForceMaxSnappingSize(forceMax: Boolean) {
        // This option is reachable only from code; the JSON path never sets it.
        configurationMap[DocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE.key] = forceMax
    }

    /**
     * Defines whether user guidance is forced.
     */
    fun setForceUserGuidance(forceUserGuidance: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.FORCE_USER_GUIDANCE.key] = forceUserGuidance
    }

    /**
     * Defines whether documents whose aspect ratio does not match [setRequiredAspectRatios] are ignored.
     * @param ignore (boolean)
     */
    fun setIgnoreBadAspectRatio(ignore: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO.key] = ignore
    }

    /**
     * Sets the filter to be applied to the captured page.
     * @param imageFilterType (ImageFilterType)
     */
    fun setImageFilterType(imageFilterType: ImageFilterType) {
        configurationMap[DocumentScannerConfigurationParams.IMAGE_FILTER_TYPE.key] = imageFilterType
    }

    /**
     * Defines the scale of the image captured by the camera.
     * @param imageScale (float) clamped to [0.0f, 1.0f]
     */
    fun setImageScale(imageScale: Float) {
        // Clamps into 0..1. For example, 1.5 becomes 1.0, -0.2 becomes 0.0, and 0.5 is kept. NaN
        // passes through unchanged, because Math.max and Math.min both return NaN when given NaN.
        configurationMap[DocumentScannerConfigurationParams.IMAGE_SCALE.key] = Math.min(Math.max(0f, imageScale), 1f)
    }

    /**
     * Sets the maximum number of allowed scanned pages.
     * @param maxPages (int)
     */
    fun setMaxNumberOfPages(maxPages: Int) {
        // The page count is not validated, so zero or negative numbers are stored as given.
        configurationMap[DocumentScannerConfigurationParams.MAX_NUMBER_OF_PAGES.key] = maxPages
    }

    /**
     * Sets the visibility of the multi-page toggle button.
     * @param hidden (boolean)
     */
    fun setMultiPageButtonHidden(hidden: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_HIDDEN.key] = hidden
    }

    /**
     * Sets the multi-page button title.
     * @param multiPageButtonTitle (String)
     */
    fun setMultiPageButtonTitle(multiPageButtonTitle: String) {
        configurationMap[DocumentScannerConfigurationParams.MULTI_PAGE_BUTTON_TITLE.key] = multiPageButtonTitle
    }

    /**
     * Defines the initial mode of the camera.
     * Pass `true` to enable multi-page mode.
     * Pass `false` to disable multi-page mode.
     * @param enabled (boolean)
     */
    fun setMultiPageEnabled(enabled: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.MULTI_PAGE_ENABLED.key] = enabled
    }

    /**
     * Applies [cameraOrientationMode] of Document Scanner.
     * @param cameraOrientationMode (CameraOrientationMode)
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        configurationMap[DocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * Sets the page counter button title.
     * @param pageCounterButtonTitle (String)
     */
    fun setPageCounterButtonTitle(pageCounterButtonTitle: String) {
        configurationMap[DocumentScannerConfigurationParams.PAGE_COUNTER_BUTTON_TITLE.key] = pageCounterButtonTitle
    }

    /**
     * Defines the color of the polygon progress that indicates the auto snapping process.
     * @param color (int)
     */
    fun setPolygonAutoSnapProgressColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_PROGRESS_COLOR.key] = color
    }

    /**
     * Toggles the auto snap progress display on the document polygon.
     * @param enabled (boolean)
     */
    fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_PROGRESS_ENABLED.key] = enabled
    }

    /**
     * Configures the line width of the auto snap progress.
     * @param lineWidth (int)
     */
    fun setPolygonAutoSnapProgressLineWidth(lineWidth: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_PROGRESS_LINE_WIDTH.key] = lineWidth
    }

    /**
     * Configures the background color of the document rectangle.
     * @param color (int)
     */
    fun setPolygonBackgroundColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR.key] = color
    }

    /**
     * Configures the background color of the document rectangle (active state).
     * @param color (int)
     */
    fun setPolygonBackgroundColorOK(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.key] = color
    }

    /**
     * Configures the color of the document rectangle.
     * @param color (int)
     */
    fun setPolygonColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_COLOR.key] = color
    }

    /**
     * Configures the color of the document rectangle (active state).
     * @param color (int)
     */
    fun setPolygonColorOK(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_COLOR_OK.key] = color
    }

    /**
     * Configures the corner radius of the document rectangle.
     * @param cornerRadius (int)
     */
    fun setPolygonCornerRadius(cornerRadius: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS.key] = cornerRadius
    }

    /**
     * Configures the line width of the document rectangle.
     * @param lineWidth (int)
     */
    fun setPolygonLineWidth(lineWidth: Int) {
        configurationMap[DocumentScannerConfigurationParams.POLYGON_LINE_WIDTH.key] = lineWidth
    }

    /**
     * Sets possible acceptable [AspectRatio] of a document.
     * @param requiredAspectRatios (ArrayList<AspectRatio>)
     */
    fun setRequiredAspectRatios(requiredAspectRatios: ArrayList<AspectRatio>) {
        // The list instance itself is stored. Changes the caller makes to it afterwards therefore
        // show up in the configuration.
        configurationMap[DocumentScannerConfigurationParams.REQUIRED_ASPECT_RATIOS.key] = requiredAspectRatios
    }

    /**
     * Configures the inner color of the auto shutter button.
     * @param color (int)
     */
    fun setShutterButtonAutoInnerColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.key] = color
    }

    /**
     * Configures the auto shutter button color.
     * @param color (int)
     */
    fun setShutterButtonAutoOuterColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] = color
    }

    /**
     * Sets the visibility of the shutter button.
     * @param hidden (boolean)
     */
    fun setShutterButtonHidden(hidden: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN.key] = hidden
    }

    /**
     * Configures the inner color of the manual shutter button.
     * @param color (int)
     */
    fun setShutterButtonManualInnerColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] = color
    }

    /**
     * Configures the manual shutter button color.
     * @param color (int)
     */
    fun setShutterButtonManualOuterColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] = color
    }

    /**
     * Sets if the shutter sound will be played when capturing images.
     * @param enabled (boolean)
     */
    fun setShutterSoundEnabled(enabled: Boolean) {
        // This option is reachable only from code; the JSON path never sets it.
        configurationMap[DocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED.key] = enabled
    }

    /**
     * Configures the text to display on the auto-snapping status label
     * if the device tilt angle is currently not acceptable for snapping.
     * @param textBadAngles (String)
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        configurationMap[DocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    /**
     * Configures the text to display on the auto-snapping status label
     * if the document's aspect ratio is currently not recognized as acceptable for snapping.
     * @param textHintBadAspectRatio (String)
     */
    fun setTextHintBadAspectRatio(textHintBadAspectRatio: String) {
        configurationMap[DocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.key] = textHintBadAspectRatio
    }

    /**
     * Configures the text to display on the auto-snapping status label if no document is currently detected by the camera.
     * @param textHintNothingDetected (String)
     */
    fun setTextHintNothingDetected(textHintNothingDetected: String) {
        configurationMap[DocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED.key] = textHintNothingDetected
    }

    /**
     * Configures the text to display when all conditions are met and the user can now safely hold the camera still.
     * @param textHintDontMove (String)
     */
    fun setTextHintOK(textHintDontMove: String) {
        configurationMap[DocumentScannerConfigurationParams.TEXT_HINT_OK.key] = textHintDontMove
    }

    /**
     * Configures the text to display on the auto-snapping status label if the captured frame is currently too dark.
     * @param textHintTooDark (String)
     */
    fun setTextHintTooDark(textHintTooDark: String) {
        configurationMap[DocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK.key] = textHintTooDark
    }

    /**
     * Configures the text to display on the auto-snapping status label if the captured frame is currently too noisy.
     * @param textHintTooNoisy (String)
     */
    fun setTextHintTooNoisy(textHintTooNoisy: String) {
        configurationMap[DocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key] = textHintTooNoisy
    }

    /**
     * Configures the text to display on the auto-snapping status label if the currently detected document polygon is too small on the screen.
     * @param textHintTooSmall (String)
     */
    fun setTextHintTooSmall(textHintTooSmall: String) {
        configurationMap[DocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL.key] = textHintTooSmall
    }

    /**
     * Configures the background color of the top bar.
     * @param color (int)
     */
    fun setTopBarBackgroundColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    /**
     * Configures the color of the active buttons for the top bar.
     * @param color (int)
     */
    fun setTopBarButtonsActiveColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = color
    }

    /**
     * Configures the color of the inactive buttons for the top bar.
     * @param color (int)
     */
    fun setTopBarButtonsInactiveColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = color
    }

    /**
     * You can force all button labels to be rendered IN CAPITAL LETTERS.
     * @param allCaps (boolean)
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        configurationMap[DocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Sets the user guidance background color.
     * @param color (int)
     */
    fun setUserGuidanceBackgroundColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] = color
    }

    /**
     * Sets the user guidance text color.
     * @param color (int)
     */
    fun setUserGuidanceTextColor(color: Int) {
        configurationMap[DocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] = color
    }

    companion object {
        /**
         * Creates a configuration from the given JSON [input].
         */
        fun fromJson(input: String): DocumentScannerConfiguration {
            // A parse failure propagates out of here, before any configuration object has been
            // created.
            val jsonConfig = GsonHelper.prepareGson()
                .fromJson(input, DocumentScannerJsonConfiguration::class.java)
            // Starting from a fresh instance means the resulting map holds only the fields that
            // were present and non-null in the JSON.
            val configuration = DocumentScannerConfiguration()
            // Values are applied in the fixed order of modifyFromJsonConfiguration. That order
            // decides the winner where two JSON fields share a key.
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }
}
