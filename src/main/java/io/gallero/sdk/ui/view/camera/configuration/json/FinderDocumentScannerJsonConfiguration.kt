package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * The finder document scanner's configuration as read from JSON; an absent field stays null.
 */
data class FinderDocumentScannerJsonConfiguration(
    var acceptedAngleScore: Number? = null,
    var acceptedSizeScore: Number? = null,
    var autoSnappingSensitivity: Number? = null,
    var imageScale: Number? = null,
    var finderLineWidth: Number? = null,
    var autoSnapProgressLineWidth: Number? = null,
    var polygonCornerRadius: Number? = null,
    var polygonLineWidth: Number? = null,
    var autoSnappingEnabled: Boolean? = null,
    var flashButtonHidden: Boolean? = null,
    var flashEnabled: Boolean? = null,
    var ignoreBadAspectRatio: Boolean? = null,
    var shutterButtonHidden: Boolean? = null,
    var useButtonsAllCaps: Boolean? = null,
    var forceUserGuidance: Boolean? = null,
    var finderEnabled: Boolean? = null,
    var polygonEnabled: Boolean? = null,
    var autoSnapProgressEnabled: Boolean? = null,
    var lockDocumentAspectRatioToFinder: Boolean? = null,
    var cancelButtonTitle: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var textHintBadAngles: String? = null,
    var textHintBadAspectRatio: String? = null,
    var textHintNothingDetected: String? = null,
    var textHintOK: String? = null,
    var textHintTooDark: String? = null,
    var textHintTooNoisy: String? = null,
    var textHintOffCenter: String? = null,
    var textHintTooSmall: String? = null,
    var cameraBackgroundColor: JsonColor? = null,
    var finderLineColor: JsonColor? = null,
    var cameraOverlayColor: JsonColor? = null,
    var shutterButtonAutoInnerColor: JsonColor? = null,
    var shutterButtonAutoOuterColor: JsonColor? = null,
    var shutterButtonIndicatorColor: JsonColor? = null,
    var shutterButtonManualInnerColor: JsonColor? = null,
    var shutterButtonManualOuterColor: JsonColor? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var autoSnapProgressColor: JsonColor? = null,
    var polygonBackgroundColor: JsonColor? = null,
    var polygonBackgroundColorOK: JsonColor? = null,
    var polygonColor: JsonColor? = null,
    var polygonColorOK: JsonColor? = null,
    var accessibilityConfiguration: JsonFinderDocumentScannerAccessibilityConfiguration? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var documentImageSizeLimit: DocumentScannerJsonConfiguration.JsonSize? = null,
    var finderAspectRatio: JsonFinderAspectRatio? = null,
    var defaultPageFilter: JsonImageFilterType? = null,
)
