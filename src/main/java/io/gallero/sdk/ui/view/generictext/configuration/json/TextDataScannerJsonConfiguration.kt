package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * The text data scanner's configuration in its JSON form; fields left out of the JSON stay null.
 */
data class TextDataScannerJsonConfiguration(
    val cameraModule: JsonCameraModule? = null,
    val cameraOverlayColor: JsonColor? = null,
    val cancelButtonTitle: String? = null,
    val enableCameraButtonTitle: String? = null,
    val enableCameraExplanationText: String? = null,
    val finderLineColor: JsonColor? = null,
    val finderLineWidth: Number? = null,
    val finderTextHintColor: JsonColor? = null,
    val flashEnabled: Boolean? = null,
    val orientationLockMode: JsonOrientationLockMode? = null,
    val topBarBackgroundColor: JsonColor? = null,
    val topBarButtonsActiveColor: JsonColor? = null,
    val topBarButtonsInactiveColor: JsonColor? = null,
    val wordBoxHighlightColor: JsonColor? = null,
    val wordBoxHighlightEnabled: Boolean? = null,
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Number? = null,
    val maximumNumberOfAccumulatedFrames: Number? = null,
    val supportedLanguages: List<String>? = null,
    val ocrResolutionLimit: Number? = null,
    val useButtonsAllCaps: Boolean? = null,
    val replaceCancelButtonWithIcon: Boolean? = null,
    val cameraPreviewMode: JsonCameraPreviewMode? = null,
)
