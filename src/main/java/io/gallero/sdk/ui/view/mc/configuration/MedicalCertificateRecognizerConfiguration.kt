/*
 * Keeps medical certificate recognizer options in a private HashMap and exposes it read-only as
 * mcScannerConfiguration. Each setter forwards to set, which writes the value under the key of a
 * MedicalCertificateRecognizerConfigurationParams constant. Besides camera and finder options, it
 * holds recognition switches, user guidance texts and colours, and the error dialog's texts and
 * colours. A repeated call replaces the earlier value, and an option that was never set has no
 * entry.
 */
package io.gallero.sdk.ui.view.mc.configuration

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable

/**
 * Configuration for the RTU medical certificate recognizer screen.
 */
class MedicalCertificateRecognizerConfiguration {

    /**
     * Private, so the setters in this class are the only way to add entries.
     */
    private val configurationMap = HashMap<String, Serializable>()

    /**
     * Returns the live map rather than a snapshot, so values set after it was read still show up
     * through it.
     */
    val mcScannerConfiguration: Map<String, Serializable>
        get() = configurationMap

    /**
     * Every setter goes through here, so keys always come from the params enum's key strings.
     */
    private fun set(param: MedicalCertificateRecognizerConfigurationParams, value: Serializable) {
        configurationMap[param.key] = value
    }

    fun setFlashEnabled(value: Boolean) = set(MedicalCertificateRecognizerConfigurationParams.FLASH_ENABLED, value)
    fun setOrientationLockMode(value: CameraOrientationMode) = set(MedicalCertificateRecognizerConfigurationParams.ORIENTATION_LOCK_MODE, value)
    fun setCameraModule(value: CameraModule) = set(MedicalCertificateRecognizerConfigurationParams.CAMERA_MODULE, value)
    fun setTopBarBackgroundColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR, value)
    fun setTopBarButtonsColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR, value)
    fun setTopBarButtonsInactiveColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR, value)
    fun setCameraPreviewMode(value: CameraPreviewMode) = set(MedicalCertificateRecognizerConfigurationParams.CAMERA_PREVIEW_MODE, value)
    fun setCancelButtonTitle(value: String) = set(MedicalCertificateRecognizerConfigurationParams.CANCEL_BUTTON_TITLE, value)
    fun setEnableCameraExplanationText(value: String) = set(MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT, value)
    fun setEnableCameraButtonTitle(value: String) = set(MedicalCertificateRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE, value)
    fun setUseButtonsAllCaps(value: Boolean) = set(MedicalCertificateRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS, value)
    /**
     * The method name uses "Recognize", but the key constant and string use "recognise"; search
     * for both spellings.
     */
    fun setRecognizePatientInfo(value: Boolean) = set(MedicalCertificateRecognizerConfigurationParams.RECOGNISE_PATIENT_INFO, value)
    fun setReturnCroppedDocumentImage(value: Boolean) = set(MedicalCertificateRecognizerConfigurationParams.RETURN_CROPPED_DOCUMENT_IMAGE, value)
    fun setCameraOverlayColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR, value)
    fun setFinderLineColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_COLOR, value)
    fun setFinderLineWidth(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.FINDER_LINE_WIDTH, value)
    fun setShowFinderOverlay(value: Boolean) = set(MedicalCertificateRecognizerConfigurationParams.SHOW_FINDER_OVERLAY, value)
    /**
     * Stores the whole MedicalCertificateUserGuidanceStrings object under one key, so a later call
     * replaces all four hints at once. It compiles here because that data class is Serializable.
     */
    fun setUserGuidanceStrings(value: MedicalCertificateUserGuidanceStrings) = set(MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES, value)
    fun setUserGuidanceBackgroundColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR, value)
    fun setUserGuidanceTextColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR, value)
    /**
     * These error dialog setters match the fields of MedicalCertificateErrorDialogConfig, but
     * nothing in this class builds that config.
     */
    fun setErrorDialogAccentColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_ACCENT_COLOR, value)
    fun setErrorDialogOkButtonFilled(value: Boolean) = set(MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED, value)
    fun setErrorDialogOkButtonFilledTextColor(value: Int) = set(MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR, value)
    fun setErrorDialogTitle(value: String) = set(MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_TITLE, value)
    fun setErrorDialogMessage(value: String) = set(MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_MESSAGE, value)
    /**
     * The key constant is ERROR_DIALOG_OK_BUTTON, without TITLE, even though the value is the
     * button's title.
     */
    fun setErrorDialogOkButtonTitle(value: String) = set(MedicalCertificateRecognizerConfigurationParams.ERROR_DIALOG_OK_BUTTON, value)
}
