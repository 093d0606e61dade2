/*
 * Collects settings for a text data scanner screen into a string-keyed map of Serializable values,
 * filled either by individual setters or by copying fields from a parsed JSON configuration. Each
 * setter writes one entry under the key of a TextDataScannerConfigurationParams constant, so a
 * later call replaces an earlier value for the same key. fromJson parses a JSON string with Gson
 * into TextDataScannerJsonConfiguration, then runs modifyFromJsonConfiguration on a fresh
 * instance, which calls those same setters only for fields that are present. Any key that no
 * setter touched stays absent from the map.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import androidx.annotation.DrawableRes
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import java.io.Serializable

class TextDataScannerConfiguration {

    /**
     * Holds only keys that a setter wrote, so code reading the map has to handle missing keys; no
     * defaults are filled in here.
     */
    val dataScannerConfiguration: MutableMap<String, Serializable> = mutableMapOf()

    fun setFlashEnabled(enabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FLASH_ENABLED.key] = enabled
    }

    fun setWordBoxHighlightEnabled(enabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED.key] =
            enabled
    }

    fun setFinderLineWidth(width: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_WIDTH.key] = width
    }

    fun setOcrResolutionLimit(limit: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.OCR_RESOLUTION_LIMIT.key] = limit
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    fun setFinderLineColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_COLOR.key] = color
    }

    fun setCameraOverlayColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = color
    }

    fun setFinderTextHintColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] =
            color
    }

    fun setTopBarButtonsColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = color
    }

    fun setTopBarButtonsInactiveColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            color
    }

    fun setTopBarBackgroundColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            color
    }

    fun setCancelButtonIcon(@DrawableRes icon: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CANCEL_BUTTON_ICON.key] = icon
    }

    fun setUseButtonsAllCaps(useAllCaps: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            useAllCaps
    }

    fun setWordBoxHighlightColor(color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR.key] =
            color
    }

    fun setCameraModule(cameraModule: CameraModule) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Both frame counts are stored exactly as given, with no range check, so zero or negative
     * values pass through unchanged.
     */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(count: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT.key] =
            count
    }

    fun setMaximumNumberOfAccumulatedFrames(count: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key] =
            count
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * Stores an array of each Language's ocrBlobLanguageTag rather than the Language objects
     * themselves; an empty set still writes the key, holding an empty array.
     */
    fun setSupportedLanguages(supportedLanguages: Set<Language>) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.SUPPORTED_LANGUAGES.key] =
            supportedLanguages
                .map { it.ocrBlobLanguageTag }
                .toTypedArray()
    }

    /**
     * Applies only the JSON fields that are non-null, so missing fields leave existing entries
     * untouched and calling this on an already configured instance merges over it. Every setter
     * here writes a distinct key, so the order of these calls does not change the result.
     */
    fun modifyFromJsonConfiguration(jsonConfig: TextDataScannerJsonConfiguration) {
        jsonConfig.cameraModule?.toSdk()?.also { setCameraModule(it) }
        jsonConfig.cameraOverlayColor?.toSdk()?.also { setCameraOverlayColor(it) }
        jsonConfig.cancelButtonTitle?.also { setCancelButtonTitle(it) }
        jsonConfig.enableCameraButtonTitle?.also { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.also { setEnableCameraExplanationText(it) }
        jsonConfig.finderLineColor?.toSdk()?.also { setFinderLineColor(it) }
        // Converting through Double before Int truncates a fractional width toward zero, for
        // example 2.7 becomes 2.
        jsonConfig.finderLineWidth?.toDouble()?.toInt()?.also { setFinderLineWidth(it) }
        jsonConfig.finderTextHintColor?.toSdk()?.also { setFinderTextHintColor(it) }
        jsonConfig.flashEnabled?.also { setFlashEnabled(it) }
        jsonConfig.orientationLockMode?.toSdk()?.also { setOrientationLockMode(it) }
        jsonConfig.topBarBackgroundColor?.toSdk()?.also { setTopBarBackgroundColor(it) }
        // The JSON field topBarButtonsActiveColor is stored under the TOP_BAR_BUTTONS_COLOR key
        // through setTopBarButtonsColor.
        jsonConfig.topBarButtonsActiveColor?.toSdk()?.also { setTopBarButtonsColor(it) }
        jsonConfig.topBarButtonsInactiveColor?.toSdk()?.also { setTopBarButtonsInactiveColor(it) }
        jsonConfig.wordBoxHighlightColor?.toSdk()?.also { setWordBoxHighlightColor(it) }
        jsonConfig.wordBoxHighlightEnabled?.also { setWordBoxHighlightEnabled(it) }
        jsonConfig.minimumNumberOfRequiredFramesWithEqualRecognitionResult?.toInt()?.also {
            setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(it)
        }
        jsonConfig.maximumNumberOfAccumulatedFrames?.toInt()?.also {
            setMaximumNumberOfAccumulatedFrames(it)
        }
        // Tags for which languageByLanguageTag returns null are dropped; if none match, the list
        // is empty but not null, so the key is still written with an empty array.
        jsonConfig.supportedLanguages?.mapNotNull { Language.languageByLanguageTag(it) }?.also {
            setSupportedLanguages(it.toSet())
        }
        // Narrowing the Long to Int keeps only the low 32 bits, so for example 3000000000 becomes
        // -1294967296.
        jsonConfig.ocrResolutionLimit?.toLong()?.toInt()?.also { setOcrResolutionLimit(it) }
        jsonConfig.useButtonsAllCaps?.also { setUseButtonsAllCaps(it) }
        // Only true sets the bundled back-arrow drawable; false does not clear an icon that was
        // set earlier.
        jsonConfig.replaceCancelButtonWithIcon?.also {
            if (it) setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
        }
        jsonConfig.cameraPreviewMode?.toSdk()?.also { setCameraPreviewMode(it) }
    }

    companion object {
        /**
         * Malformed JSON makes Gson throw, so no partially configured instance is returned in that
         * case; valid JSON yields a new instance holding only the fields it contained.
         */
        fun fromJson(input: String): TextDataScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val deserialized = gson.fromJson(
                input, TextDataScannerJsonConfiguration::class.java
            )
            return TextDataScannerConfiguration().apply {
                modifyFromJsonConfiguration(deserialized)
            }
        }
    }

}
