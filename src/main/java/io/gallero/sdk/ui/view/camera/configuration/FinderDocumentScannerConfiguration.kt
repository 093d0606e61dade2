/*
 * Collects the settings of a finder-based document scanner camera screen in one mutable map keyed
 * by strings. Each setter writes one value under a key taken from
 * FinderDocumentScannerConfigurationParams, and a later write to the same key replaces the earlier
 * one. Settings come either from direct setter calls or from JSON: fromJson parses the text into a
 * FinderDocumentScannerJsonConfiguration with the helper's Gson instance, then
 * modifyFromJsonConfiguration routes each non-null JSON field through the matching setter,
 * converting numbers and colors on the way. Because both paths share the setters, a rule a setter
 * enforces, such as the image-scale clamp, holds for both. A key that was never set is absent from
 * the map.
 */
package io.gallero.sdk.ui.view.camera.configuration

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk

import java.io.Serializable
import java.util.HashMap
import kotlin.math.max
import kotlin.math.min

/**
 * All state lives in cameraConfiguration. The no-argument constructor starts with an empty map,
 * and every method here only adds or replaces entries in it; nothing in this class removes one.
 */
class FinderDocumentScannerConfiguration() {

    companion object {
        /**
         * Builds a fresh instance from a JSON string in two steps: Gson deserializes the text into
         * the JSON configuration type, then that object is merged into a new, empty configuration.
         */
        fun fromJson(input: String): FinderDocumentScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // No exception is caught here, so any parse failure from the Gson fromJson call
            // reaches the caller, and no partly filled instance is returned.
            val cameraConfiguration = gson.fromJson(input, FinderDocumentScannerJsonConfiguration::class.java)
            val result = FinderDocumentScannerConfiguration()
            // The result starts empty, so it ends up with entries only for the JSON fields that
            // were present and non-null.
            result.modifyFromJsonConfiguration(cameraConfiguration)
            return result
        }
    }


    /**
     * The value type makes every stored object implement Serializable, including the CameraModule,
     * AspectRatio, accessibility bundle and Size values, so a new setter can only store such
     * types. The map is a plain HashMap with no synchronization, and it is public and mutable, so
     * callers can also put or remove entries directly, bypassing the setters and their rules.
     */
    val cameraConfiguration: MutableMap<String, Serializable> = HashMap<String, Serializable>()

    /**
     * With no argument the key code 25 is stored as given. A second call overwrites the earlier
     * key code. The JSON path never calls this method, so only direct calls set this key.
     */
    fun enableHardwareSnapButton(keyCode: Int = 25) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.HARDWARE_SNAP_BUTTON.key] = keyCode
    }

    /**
     * Merges onto whatever the map already holds rather than resetting it: a null JSON field
     * leaves the existing entry untouched, and a non-null one overwrites it. Fields are applied in
     * the fixed order below, which matters where two JSON fields lead to the same key, because the
     * later one wins.
     */
    fun modifyFromJsonConfiguration(jsonConfig: FinderDocumentScannerJsonConfiguration) {

        val acceptedAngleScore = jsonConfig.acceptedAngleScore
        if (acceptedAngleScore != null) {
            // The JSON numeric value is widened to Double before it is stored, so the map entry is
            // always a Double no matter how the number was written in JSON.
            setAcceptedAngleScore(acceptedAngleScore.toDouble())
        }

        val acceptedSizeScore = jsonConfig.acceptedSizeScore
        if (acceptedSizeScore != null) {
            setAcceptedSizeScore(acceptedSizeScore.toDouble())
        }

        val accessibilityBundle = jsonConfig.accessibilityConfiguration
        if (accessibilityBundle != null) {
            setAccessibilityConfiguration(accessibilityBundle.toSdk())
        }

        val autoSnappingEnabled = jsonConfig.autoSnappingEnabled
        if (autoSnappingEnabled != null) {
            setAutoSnappingEnabled(autoSnappingEnabled)
        }

        val autoSnappingSensitivity = jsonConfig.autoSnappingSensitivity
        if (autoSnappingSensitivity != null) {
            // The sensitivity goes through Double and is then narrowed to Float, because the
            // setter stores a Float. A value such as 0.1 therefore becomes the nearest Float, not
            // the exact Double.
            setAutoSnappingSensitivity(autoSnappingSensitivity.toDouble().toFloat())
        }

        val cameraBackgroundColor = jsonConfig.cameraBackgroundColor
        if (cameraBackgroundColor != null) {
            setCameraBackgroundColor(cameraBackgroundColor.toSdk())
        }

        val cameraModule = jsonConfig.cameraModule
        if (cameraModule != null) {
            setCameraModule(cameraModule.toSdk())
        }

        val cameraPreviewMode = jsonConfig.cameraPreviewMode
        if (cameraPreviewMode != null) {
            setCameraPreviewMode(cameraPreviewMode.toSdk())
        }

        val cancelButtonTitle = jsonConfig.cancelButtonTitle
        if (cancelButtonTitle != null) {
            setCancelButtonTitle(cancelButtonTitle)
        }

        val documentImageSizeLimit = jsonConfig.documentImageSizeLimit
        if (documentImageSizeLimit != null) {
            // Each dimension goes through toInt, so any fractional part is dropped; for example, a
            // width of 1200.7 becomes 1200 before the Size entry is built.
            setDocumentImageSizeLimit(documentImageSizeLimit.width.toInt(), documentImageSizeLimit.height.toInt())
        }

        val enableCameraButtonTitle = jsonConfig.enableCameraButtonTitle
        if (enableCameraButtonTitle != null) {
            setEnableCameraButtonTitle(enableCameraButtonTitle)
        }

        val enableCameraExplanationText = jsonConfig.enableCameraExplanationText
        if (enableCameraExplanationText != null) {
            setEnableCameraExplanationText(enableCameraExplanationText)
        }

        val flashButtonHidden = jsonConfig.flashButtonHidden
        if (flashButtonHidden != null) {
            setFlashButtonHidden(flashButtonHidden)
        }

        val flashEnabled = jsonConfig.flashEnabled
        if (flashEnabled != null) {
            setFlashEnabled(flashEnabled)
        }

        val finderAspectRatio = jsonConfig.finderAspectRatio
        if (finderAspectRatio != null) {
            setFinderAspectRatio(finderAspectRatio.toSdk())
        }

        val finderLineColor = jsonConfig.finderLineColor
        if (finderLineColor != null) {
            setFinderLineColor(finderLineColor.toSdk())
        }

        val finderLineWidth = jsonConfig.finderLineWidth
        if (finderLineWidth != null) {
            setFinderLineWidth(finderLineWidth.toDouble().toInt())
        }

        val cameraOverlayColor = jsonConfig.cameraOverlayColor
        if (cameraOverlayColor != null) {
            setCameraOverlayColor(cameraOverlayColor.toSdk())
        }

        val ignoreBadAspectRatio = jsonConfig.ignoreBadAspectRatio
        if (ignoreBadAspectRatio != null) {
            setIgnoreBadAspectRatio(ignoreBadAspectRatio)
        }

        val imageScale = jsonConfig.imageScale
        if (imageScale != null) {
            // The value is narrowed to Float and then clamped by setImageScale, so a JSON value of
            // 1.5 is stored as 1.0 and -0.2 as 0.0.
            setImageScale(imageScale.toDouble().toFloat())
        }

        val orientationLockMode = jsonConfig.orientationLockMode
        if (orientationLockMode != null) {
            // The conversion can yield null. In that case nothing is written and any earlier
            // orientation lock mode stays in the map.
            val mode = orientationLockMode.toSdk()
            if (mode != null) {
                setOrientationLockMode(mode)
            }
        }

        val shutterButtonAutoInnerColor = jsonConfig.shutterButtonAutoInnerColor
        if (shutterButtonAutoInnerColor != null) {
            setShutterButtonAutoInnerColor(shutterButtonAutoInnerColor.toSdk())
        }

        val shutterButtonAutoOuterColor = jsonConfig.shutterButtonAutoOuterColor
        if (shutterButtonAutoOuterColor != null) {
            setShutterButtonAutoOuterColor(shutterButtonAutoOuterColor.toSdk())
        }

        val shutterButtonHidden = jsonConfig.shutterButtonHidden
        if (shutterButtonHidden != null) {
            setShutterButtonHidden(shutterButtonHidden)
        }

        val shutterButtonIndicatorColor = jsonConfig.shutterButtonIndicatorColor
        if (shutterButtonIndicatorColor != null) {
            // This JSON field goes through setShutterButtonAutoInnerColor, the same setter and key
            // as shutterButtonAutoInnerColor above. Because it runs later, its color replaces the
            // auto inner color whenever both fields are present.
            setShutterButtonAutoInnerColor(shutterButtonIndicatorColor.toSdk())
        }

        val shutterButtonManualInnerColor = jsonConfig.shutterButtonManualInnerColor
        if (shutterButtonManualInnerColor != null) {
            setShutterButtonManualInnerColor(shutterButtonManualInnerColor.toSdk())
        }

        val shutterButtonManualOuterColor = jsonConfig.shutterButtonManualOuterColor
        if (shutterButtonManualOuterColor != null) {
            setShutterButtonManualOuterColor(shutterButtonManualOuterColor.toSdk())
        }

        val textHintBadAngles = jsonConfig.textHintBadAngles
        if (textHintBadAngles != null) {
            setTextHintBadAngles(textHintBadAngles)
        }

        val textHintBadAspectRatio = jsonConfig.textHintBadAspectRatio
        if (textHintBadAspectRatio != null) {
            setTextHintBadAspectRatio(textHintBadAspectRatio)
        }

        val textHintNothingDetected = jsonConfig.textHintNothingDetected
        if (textHintNothingDetected != null) {
            setTextHintNothingDetected(textHintNothingDetected)
        }

        val textHintOK = jsonConfig.textHintOK
        if (textHintOK != null) {
            setTextHintOK(textHintOK)
        }

        val textHintTooDark = jsonConfig.textHintTooDark
        if (textHintTooDark != null) {
            setTextHintTooDark(textHintTooDark)
        }

        val textHintTooNoisy = jsonConfig.textHintTooNoisy
        if (textHintTooNoisy != null) {
            setTextHintTooNoisy(textHintTooNoisy)
        }

        val textHintOffCenter = jsonConfig.textHintOffCenter
        if (textHintOffCenter != null) {
            setTextHintOffCenter(textHintOffCenter)
        }

        val textHintTooSmall = jsonConfig.textHintTooSmall
        if (textHintTooSmall != null) {
            setTextHintTooSmall(textHintTooSmall)
        }

        val topBarBackgroundColor = jsonConfig.topBarBackgroundColor
        if (topBarBackgroundColor != null) {
            setTopBarBackgroundColor(topBarBackgroundColor.toSdk())
        }

        val topBarButtonsActiveColor = jsonConfig.topBarButtonsActiveColor
        if (topBarButtonsActiveColor != null) {
            setTopBarButtonsActiveColor(topBarButtonsActiveColor.toSdk())
        }

        val topBarButtonsInactiveColor = jsonConfig.topBarButtonsInactiveColor
        if (topBarButtonsInactiveColor != null) {
            setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toSdk())
        }

        val useButtonsAllCaps = jsonConfig.useButtonsAllCaps
        if (useButtonsAllCaps != null) {
            setUseButtonsAllCaps(useButtonsAllCaps)
        }

        val userGuidanceBackgroundColor = jsonConfig.userGuidanceBackgroundColor
        if (userGuidanceBackgroundColor != null) {
            setUserGuidanceBackgroundColor(userGuidanceBackgroundColor.toSdk())
        }

        val userGuidanceTextColor = jsonConfig.userGuidanceTextColor
        if (userGuidanceTextColor != null) {
            setUserGuidanceTextColor(userGuidanceTextColor.toSdk())
        }

        val forceUserGuidance = jsonConfig.forceUserGuidance
        if (forceUserGuidance != null) {
            setForceUserGuidance(forceUserGuidance)
        }

        val finderEnabled = jsonConfig.finderEnabled
        if (finderEnabled != null) {
            setFinderEnabled(finderEnabled)
        }

        val polygonEnabled = jsonConfig.polygonEnabled
        if (polygonEnabled != null) {
            setPolygonEnabled(polygonEnabled)
        }

        // The JSON name differs from the key: autoSnapProgressColor is stored under
        // PROGRESS_COLOR, and the enabled flag and line width below go to PROGRESS_ENABLED and
        // PROGRESS_LINE_WIDTH.
        val autoSnapProgressColor = jsonConfig.autoSnapProgressColor
        if (autoSnapProgressColor != null) {
            setAutoSnapProgressColor(autoSnapProgressColor.toSdk())
        }

        val autoSnapProgressEnabled = jsonConfig.autoSnapProgressEnabled
        if (autoSnapProgressEnabled != null) {
            setAutoSnapProgressEnabled(autoSnapProgressEnabled)
        }

        val autoSnapProgressLineWidth = jsonConfig.autoSnapProgressLineWidth
        if (autoSnapProgressLineWidth != null) {
            // Truncated toward zero like the other widths; for example, 3.8 becomes 3.
            setAutoSnapProgressLineWidth(autoSnapProgressLineWidth.toDouble().toInt())
        }

        val polygonBackgroundColor = jsonConfig.polygonBackgroundColor
        if (polygonBackgroundColor != null) {
            setPolygonBackgroundColor(polygonBackgroundColor.toSdk())
        }

        val polygonBackgroundColorOK = jsonConfig.polygonBackgroundColorOK
        if (polygonBackgroundColorOK != null) {
            setPolygonBackgroundColorOK(polygonBackgroundColorOK.toSdk())
        }

        val polygonColor = jsonConfig.polygonColor
        if (polygonColor != null) {
            setPolygonColor(polygonColor.toSdk())
        }

        val polygonColorOK = jsonConfig.polygonColorOK
        if (polygonColorOK != null) {
            setPolygonColorOK(polygonColorOK.toSdk())
        }

        val polygonCornerRadius = jsonConfig.polygonCornerRadius
        if (polygonCornerRadius != null) {
            // The corner radius is truncated the same way, so a JSON value of 7.5 becomes 7.
            setPolygonCornerRadius(polygonCornerRadius.toDouble().toInt())
        }

        val polygonLineWidth = jsonConfig.polygonLineWidth
        if (polygonLineWidth != null) {
            setPolygonLineWidth(polygonLineWidth.toDouble().toInt())
        }

        // The JSON field lockDocumentAspectRatioToFinder is stored under the
        // LOCK_DOCUMENT_ASPECT_RATIO key.
        val lockDocumentAspectRatioToFinderEnabled = jsonConfig.lockDocumentAspectRatioToFinder
        if (lockDocumentAspectRatioToFinderEnabled != null) {
            setLockDocumentAspectRatioToFinder(lockDocumentAspectRatioToFinderEnabled)
        }

        val forceUserGuidance1 = jsonConfig.forceUserGuidance
        if (forceUserGuidance1 != null) {
            setForceUserGuidance(forceUserGuidance1)
        }

        // The JSON field defaultPageFilter is converted to an ImageFilterType and stored under
        // IMAGE_FILTER_TYPE.
        val imageFilterTypeJson = jsonConfig.defaultPageFilter
        if (imageFilterTypeJson != null) {
            setImageFilterType(imageFilterTypeJson.toSdk())
        }
    }

    /**
     * The score is stored as a Double with no range check, so any value, including a negative one,
     * goes into the map unchanged. The same holds for the size score below.
     */
    fun setAcceptedAngleScore(score: Double) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.ACCEPTED_ANGLE_SCORE.key] = score
    }

    fun setAcceptedSizeScore(score: Double) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.ACCEPTED_SIZE_SCORE.key] = score
    }

    /**
     * Stores the bundle object itself as one map entry.
     */
    fun setAccessibilityConfiguration(bundle: FinderDocumentScannerAccessibilityConfiguration) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.ACCESSIBILITY_CONFIGURATION.key] = bundle
    }

    fun setAutoSnapProgressColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.PROGRESS_COLOR.key] = color
    }

    fun setAutoSnapProgressEnabled(enabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.PROGRESS_ENABLED.key] = enabled
    }

    /**
     * The width is stored as given, with no lower or upper bound.
     */
    fun setAutoSnapProgressLineWidth(width: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.PROGRESS_LINE_WIDTH.key] = width
    }

    fun setAutoSnappingEnabled(enabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.AUTO_SNAPPING_ENABLED.key] = enabled
    }

    /**
     * Stored as a boxed Float, so the entry's runtime type is Float, unlike the Double-valued
     * score entries.
     */
    fun setAutoSnappingSensitivity(sensitivity: Float) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.AUTO_SNAPPING_SENSITIVITY.key] = sensitivity
    }

    fun setCameraBackgroundColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.CAMERA_BACKGROUND_COLOR.key] = color
    }

    fun setCameraModule(cameraModule: CameraModule) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraOverlayColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = color
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Stored as a boxed Long, so the entry's runtime type is Long, not Int. The JSON path never
     * calls this setter, so only direct calls set this key.
     */
    fun setDelayAfterFocusCompleteMs(delayAfterFocus: Long) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delayAfterFocus
    }

    /**
     * Both dimensions are packed into a single PageStorageProcessor.Configuration.Size entry, so a
     * later call replaces the width and the height together.
     */
    fun setDocumentImageSizeLimit(width: Int, height: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.DOCUMENT_IMAGE_SIZE_LIMIT.key] = PageStorageProcessor.Configuration.Size(height, width)
    }

    /**
     * The JSON path never calls this setter, so only direct calls set the polygon-shadow key.
     */
    fun setDrawPolygonShadows(drawShadows: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_DRAW_SHADOWS.key] = drawShadows
    }

    fun setEnableCameraButtonTitle(buttonTitle: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = buttonTitle
    }

    fun setEnableCameraExplanationText(explanationText: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = explanationText
    }

    fun setFinderAspectRatio(aspectRatio: AspectRatio) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FINDER_ASPECT_RATIO.key] = aspectRatio
    }

    fun setFinderEnabled(enabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FINDER_ENABLED.key] = enabled
    }

    fun setFinderLineColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FINDER_LINE_COLOR.key] = color
    }

    fun setFinderLineWidth(width: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FINDER_LINE_WIDTH.key] = width
    }

    fun setFlashButtonHidden(hidden: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FLASH_BUTTON_HIDDEN.key] = hidden
    }

    fun setFlashEnabled(enabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FLASH_ENABLED.key] = enabled
    }

    /**
     * Like the polygon-shadow flag, this key is written only by direct calls;
     * modifyFromJsonConfiguration never calls this setter.
     */
    fun setForceMaxSnappingSize(forceMaxSnappingSize: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FORCE_MAX_SNAPPING_SIZE.key] = forceMaxSnappingSize
    }

    /**
     * The JSON path reads forceUserGuidance and passes it here.
     */
    fun setForceUserGuidance(forceUserGuidance: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.FORCE_USER_GUIDANCE.key] = forceUserGuidance
    }

    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.IGNORE_BAD_ASPECT_RATIO.key] = ignoreBadAspectRatio
    }

    fun setImageFilterType(imageFilterType: ImageFilterType) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.IMAGE_FILTER_TYPE.key] = imageFilterType
    }

    /**
     * For example, 1.5 is stored as 1.0, -0.2 as 0.0 and 0.5 unchanged. Kotlin's Float max and min
     * return NaN when either operand is NaN, so a NaN input is stored as NaN and not clamped.
     */
    fun setImageScale(imageScale: Float) {
        // Clamped to the range [0, 1]
        cameraConfiguration[FinderDocumentScannerConfigurationParams.IMAGE_SCALE.key] = min(max(0f, imageScale), 1f)
    }

    fun setLockDocumentAspectRatioToFinder(enabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.LOCK_DOCUMENT_ASPECT_RATIO.key] = enabled
    }

    /**
     * From the JSON path this is reached only with a non-null converted mode. A direct call with a
     * non-null mode overwrites any earlier value.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setPolygonBackgroundColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR.key] = color
    }

    fun setPolygonBackgroundColorOK(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_BACKGROUND_COLOR_OK.key] = color
    }

    fun setPolygonColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_COLOR.key] = color
    }

    fun setPolygonColorOK(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_COLOR_OK.key] = color
    }

    /**
     * The radius is stored as an Int with no bound, the same way as the line widths.
     */
    fun setPolygonCornerRadius(radius: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_CORNER_RADIUS.key] = radius
    }

    fun setPolygonEnabled(enabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_ENABLED.key] = enabled
    }

    fun setPolygonLineWidth(width: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.POLYGON_LINE_WIDTH.key] = width
    }

    /**
     * This key is the target of two JSON fields, shutterButtonAutoInnerColor and
     * shutterButtonIndicatorColor. Whichever setter call happens last decides the stored color.
     */
    fun setShutterButtonAutoInnerColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_INNER_COLOR.key] = color
    }

    fun setShutterButtonAutoOuterColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_AUTO_OUTER_COLOR.key] = color
    }

    fun setShutterButtonHidden(hidden: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_HIDDEN.key] = hidden
    }

    fun setShutterButtonManualInnerColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_INNER_COLOR.key] = color
    }

    fun setShutterButtonManualOuterColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_BUTTON_MANUAL_OUTER_COLOR.key] = color
    }

    /**
     * The JSON path never calls this setter, so the shutter-sound key is set only by direct calls.
     */
    fun setShutterSoundEnabled(enabled: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.SHUTTER_SOUND_ENABLED.key] = enabled
    }

    /**
     * Hint texts are stored as given, with no trimming, length check or fallback, so an empty
     * string is kept as an entry like any other value.
     */
    fun setTextHintBadAngles(textBadAngles: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_BAD_ANGLES.key] = textBadAngles
    }

    fun setTextHintBadAspectRatio(textBadAspectRatio: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_BAD_ASPECT_RATIO.key] = textBadAspectRatio
    }

    fun setTextHintNothingDetected(textNothingDetected: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_NOTHING_DETECTED.key] = textNothingDetected
    }

    fun setTextHintOK(textOK: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_OK.key] = textOK
    }

    fun setTextHintOffCenter(textOffCenter: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_OFF_CENTER.key] = textOffCenter
    }

    fun setTextHintTooDark(textTooDark: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_DARK.key] = textTooDark
    }

    fun setTextHintTooNoisy(textTooNoisy: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_NOISY.key] = textTooNoisy
    }

    fun setTextHintTooSmall(textTooSmall: String) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TEXT_HINT_TOO_SMALL.key] = textTooSmall
    }

    /**
     * Colors here and in the other color setters are plain Int values; the JSON path first
     * converts its color representation with toSdk.
     */
    fun setTopBarBackgroundColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    fun setTopBarButtonsActiveColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_ACTIVE_COLOR.key] = color
    }

    fun setTopBarButtonsInactiveColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = color
    }

    /**
     * The flag is stored as a Boolean entry; a later call overwrites it.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    fun setUserGuidanceBackgroundColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] = color
    }

    /**
     * This is the last setter in the class; like the others it only replaces the entry under its
     * key.
     */
    fun setUserGuidanceTextColor(color: Int) {
        cameraConfiguration[FinderDocumentScannerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] = color
    }
}
