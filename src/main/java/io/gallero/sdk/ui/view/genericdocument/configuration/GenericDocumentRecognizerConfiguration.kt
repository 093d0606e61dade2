/*
 * Collects the settings for a generic document recognizer screen in one map from parameter keys to
 * Serializable values. The values come either from typed setters or from a parsed JSON
 * configuration. Each setter writes a single entry under its parameter's key, so the last call for
 * a key wins and keys never set stay absent. fromJson parses a string into the JSON configuration
 * type, then feeds it through modifyFromJsonConfiguration, which calls the same setters only for
 * fields the JSON actually carries. Readers then get the collected entries from
 * genericDocumentConfiguration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfigurationParams.*
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toSdk
import io.gallero.sdk.util.toAndroidFormatString
import java.io.Serializable

/**
 * Starts empty; a key appears only after its setter runs, so consumers must handle every key being
 * missing.
 */
class GenericDocumentRecognizerConfiguration {
  /**
   * Every stored value must be Serializable. For that reason, collection setters take concrete
   * ArrayList, HashSet and HashMap types rather than List, Set or Map interfaces.
   */
  private val configurationMap = HashMap<String, Serializable>()

  /**
   * Returns the backing map itself, not a copy, typed as a read-only Map. Setter calls made after
   * a reader obtained it are still visible through that reader's reference.
   */
  val genericDocumentConfiguration: Map<String, Serializable>
    get() = configurationMap

    /**
     * If this property is set to `true`, then the component displays all button texts with all capitals.
     */
    fun setUseButtonsAllCaps(value: Boolean) {
        // The Boolean is boxed and stored as is; calling again with a different value replaces the
        // earlier entry.
        configurationMap[USE_BUTTONS_ALL_CAPS.key] = value
    }

    /**
     * Drawable resource shown instead of the cancel button title.
     */
    fun setCancelButtonIcon(@DrawableRes value: Int) {
        // Stored under its own key, separate from the cancel title key, so setting an icon does
        // not remove a title set with setCancelButtonTitle.
        configurationMap[CANCEL_BUTTON_ICON.key] = value
    }

    /**
     * Title of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        configurationMap[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Title of the clear button.
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        configurationMap[CLEAR_BUTTON_TITLE.key] = clearButtonTitle
    }

    /**
     * Title of the submit button.
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        configurationMap[SUBMIT_BUTTON_TITLE.key] = submitButtonTitle
    }

    /**
     * Overall background color of the top bar.
     */
    fun setTopBarBackgroundColor(@ColorInt value: Int) {
        configurationMap[TOP_BAR_BACKGROUND_COLOR.key] = value
    }

    /**
     * Color of the top bar buttons when they are active.
     */
    fun setTopBarButtonsColor(@ColorInt value: Int) {
        configurationMap[TOP_BAR_BUTTONS_COLOR.key] = value
    }

    /**
     * Color of the top bar buttons when they are inactive.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt value: Int) {
        configurationMap[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = value
    }

    /**
     * Text telling the user to scan the front side of the document.
     */
    fun setScanFrontSideTitle(text: String) {
        configurationMap[SCAN_FRONT_SIDE_TITLE.key] = text
    }

    /**
     * Text telling the user to scan the back side of the document.
     */
    fun setScanBackSideTitle(text: String) {
        configurationMap[SCAN_BACK_SIDE_TITLE.key] = text
    }

    fun setStartScanningTitle(text: String) {
        // Plain text entry with no formatting step, unlike the fields-count and confidence texts
        // taken from JSON.
        configurationMap[START_SCANNING_TITLE.key] = text
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        configurationMap[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        configurationMap[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setScannedEverythingTitle(text: String) {
        configurationMap[SCANNED_EVERYTHING_TITLE.key] = text
    }

    /**
     * Width of the finder frame lines.
     */
    fun setFinderLineWidth(value: Int) {
        // The width is stored as a raw Int; no unit conversion or range check happens here.
        configurationMap[FINDER_LINE_WIDTH.key] = value
    }

    /**
     * Color of the finder frame lines.
     */
    fun setFinderLineColor(@ColorInt value: Int) {
        configurationMap[FINDER_LINE_COLOR.key] = value
    }

    /**
     * Color of the text for showing how many fields were recognized.
     */
    fun setFieldsCountTextColor(@ColorInt value: Int) {
        configurationMap[FIELDS_COUNT_TEXT_COLOR.key] = value
    }

    /**
     * Color for marking the confidence of recognized fields as "high".
     */
    fun setFieldConfidenceHighColor(@ColorInt value: Int) {
        configurationMap[FIELD_CONFIDENCE_HIGH_COLOR.key] = value
    }

    /**
     * Color for marking the confidence of recognized fields as "moderate".
     */
    fun setFieldConfidenceModerateColor(@ColorInt value: Int) {
        configurationMap[FIELD_CONFIDENCE_MODERATE_COLOR.key] = value
    }

    /**
     * Color for marking the confidence of recognized fields as "low".
     */
    fun setFieldConfidenceLowColor(@ColorInt value: Int) {
        configurationMap[FIELD_CONFIDENCE_LOW_COLOR.key] = value
    }

    /**
     * Color of the text shown over the confidence background color.
     */
    fun setFieldConfidenceTextColor(@ColorInt value: Int) {
        configurationMap[FIELD_CONFIDENCE_TEXT_COLOR.key] = value
    }

    fun setTipTextColor(@ColorInt value: Int) {
        configurationMap[TIP_TEXT_COLOR.key] = value
    }

    fun setTipBackgroundColor(@ColorInt value: Int) {
        configurationMap[TIP_BACKGROUND_COLOR.key] = value
    }

    /**
     * Background color of the details section.
     */
    fun setDetailsBackgroundColor(@ColorInt value: Int) {
        configurationMap[DETAILS_BACKGROUND_COLOR.key] = value
    }

    /**
     * Primary text color of the details section.
     */
    fun setDetailsPrimaryColor(@ColorInt value: Int) {
        configurationMap[DETAILS_PRIMARY_COLOR.key] = value
    }

    /**
     * Color of the action buttons in the details section.
     */
    fun setDetailsActionColor(@ColorInt value: Int) {
        configurationMap[DETAILS_ACTION_COLOR.key] = value
    }

    /**
     * Color of the camera overlay.
     */
    fun setCameraOverlayColor(@ColorInt value: Int) {
        configurationMap[CAMERA_OVERLAY_COLOR.key] = value
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // The enum value itself is stored, which requires CameraPreviewMode to be Serializable for
        // this assignment to compile.
        configurationMap[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setConfidenceValue(text: String) {
        configurationMap[CONFIDENCE_VALUE.key] = text
    }

    fun setExcludedFieldTypes(excludedFields: HashSet<String>) {
        // The caller's set is stored by reference, so later changes the caller makes to it show up
        // in the configuration.
        configurationMap[EXCLUDED_FIELD_TYPES.key] = excludedFields
    }

    fun setImageTitle(text: String) {
        configurationMap[IMAGE_TITLE.key] = text
    }

    fun setFieldsCountText(text: String) {
        configurationMap[FIELDS_COUNT_TEXT.key] = text
    }

    fun setNoDataTitle(text: String) {
        configurationMap[NO_DATA_TITLE.key] = text
    }

    fun setFlashEnabled(value: Boolean) {
        configurationMap[FLASH_ENABLED.key] = value
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        configurationMap[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setAcceptedDocumentTypes(documentTypes: ArrayList<RootDocumentType>) {
        // Stored by reference like the other collections; an empty list is stored as an entry
        // rather than treated as unset.
        configurationMap[ACCEPTED_DOCUMENT_TYPES.key] = documentTypes
    }

    fun setSharpnessAcceptanceFactor(value: Float) {
        configurationMap[SHARPNESS_ACCEPTANCE_FACTOR.key] = value
    }

    fun setCameraModule(cameraModule: CameraModule) {
        configurationMap[CAMERA_MODULE.key] = cameraModule
    }

    fun setFieldsDisplayConfiguration(configuration: HashMap<String, FieldProperties>) {
        // Keyed by field name; the map object passed in is kept, not copied.
        configurationMap[FIELDS_DISPLAY_CONFIGURATION.key] = configuration
    }

    fun setDocumentDisplayConfiguration(configuration: HashMap<String, DocumentProperties>) {
        // Same storage rule as the fields map, but under the documents display key.
        configurationMap[DOCUMENTS_DISPLAY_CONFIGURATION.key] = configuration
    }

    /**
     * Applies every value that is set in the given JSON configuration.
     */
    fun modifyFromJsonConfiguration(jsonConfig: GenericDocumentRecognizerJsonConfiguration) {
        // Each JSON field is applied only when non-null, so omitted fields leave existing entries
        // untouched rather than clearing them.
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        // The orientation conversion can itself yield null, and in that case no orientation entry
        // is written even though the JSON had a value.
        jsonConfig.orientationLockMode?.let { jsonOrientationLockMode ->
            jsonOrientationLockMode.toSdk()?.let { setOrientationLockMode(it) }
        }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsActiveColor?.let { setTopBarButtonsColor(it.toSdk()) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.finderLineColor?.let { setFinderLineColor((it.toSdk())) }
        // Converting through Double and then Int drops any fraction toward zero, so a width of 2.7
        // is stored as 2.
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toDouble().toInt()) }
        jsonConfig.fieldsCountTextColor?.let { setFieldsCountTextColor(it.toSdk()) }
        jsonConfig.fieldConfidenceHighColor?.let { setFieldConfidenceHighColor(it.toSdk()) }
        jsonConfig.fieldConfidenceModerateColor?.let { setFieldConfidenceModerateColor(it.toSdk()) }
        jsonConfig.fieldConfidenceLowColor?.let { setFieldConfidenceLowColor(it.toSdk()) }
        jsonConfig.fieldConfidenceTextColor?.let { setFieldConfidenceTextColor(it.toSdk()) }
        jsonConfig.tipTextColor?.let { setTipTextColor(it.toSdk()) }
        jsonConfig.tipBackgroundColor?.let { setTipBackgroundColor(it.toSdk()) }
        jsonConfig.detailsBackgroundColor?.let { setDetailsBackgroundColor(it.toSdk()) }
        jsonConfig.detailsPrimaryColor?.let { setDetailsPrimaryColor(it.toSdk()) }
        jsonConfig.detailsActionColor?.let { setDetailsActionColor(it.toSdk()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.clearButtonTitle?.let { setClearButtonTitle(it) }
        jsonConfig.submitButtonTitle?.let { setSubmitButtonTitle(it) }
        // Only this text and the confidence value pass through toAndroidFormatString before
        // storing; the other titles are stored verbatim.
        jsonConfig.fieldsCountText?.let { setFieldsCountText(it.toAndroidFormatString()) }
        jsonConfig.confidenceValue?.let { setConfidenceValue(it.toAndroidFormatString()) }
        jsonConfig.scanBackSideTitle?.let { setScanBackSideTitle(it) }
        jsonConfig.scanFrontSideTitle?.let { setScanFrontSideTitle(it) }
        jsonConfig.startScanningTitle?.let { setStartScanningTitle(it) }
        jsonConfig.scannedEverythingTitle?.let { setScannedEverythingTitle(it) }
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
        jsonConfig.imageTitle?.let { setImageTitle(it) }
        jsonConfig.noDataTitle?.let { setNoDataTitle(it) }
        // Converts each JSON type with toSdk in the original order and wraps the result in an
        // ArrayList to satisfy the setter's Serializable parameter type.
        jsonConfig.acceptedDocumentTypes?.let { setAcceptedDocumentTypes(ArrayList(
          it.map { type -> type.toSdk() }
        )) }
        // Narrowing Double to Float can lose precision for values with many significant digits.
        jsonConfig.sharpnessAcceptanceFactor?.let { setSharpnessAcceptanceFactor(it.toDouble().toFloat()) }
        // associateBy keeps the last entry when names repeat. For example, two entries both named
        // X leave only the second one's text and state. The result is copied into a HashMap
        // because the setter requires that type.
        jsonConfig.fieldsDisplayConfiguration?.let { jsonFieldsDisplayConfiguration ->
            setFieldsDisplayConfiguration(
              HashMap(jsonFieldsDisplayConfiguration.associateBy(
                { it.normalizedFieldName },
                { FieldProperties(it.defaultDisplayText, it.defaultDisplayState.toSdk()) }
              )))
        }
        // Built the same way as the fields map: keyed by normalized document name, with the later
        // entry winning on duplicate names and only the display text carried over.
        jsonConfig.documentsDisplayConfiguration?.let { jsonDocumentsDisplayConfiguration ->
            setDocumentDisplayConfiguration(
              HashMap(jsonDocumentsDisplayConfiguration.associateBy(
                { it.normalizedDocumentName },
                { DocumentProperties(it.defaultDisplayText) }
              )))
        }
        // Copying into a HashSet collapses duplicate field type names into one entry.
        jsonConfig.excludedFieldTypes?.let { setExcludedFieldTypes(HashSet(it)) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }

        // Only true sets the back-arrow icon. False does nothing, so an icon set earlier stays in
        // place.
        jsonConfig.replaceCancelButtonWithIcon?.let {
            if (it) {
                setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
            }
        }

        // Applied last, but order does not matter because every JSON field writes a different key.
        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
    }

    companion object {
        /**
         * Builds a new configuration so that only keys present in the JSON end up set. Parsing
         * errors from the Gson call are not caught here and reach the caller.
         */
        fun fromJson(input: String): GenericDocumentRecognizerConfiguration {
            val jsonConfiguration: GenericDocumentRecognizerJsonConfiguration = GsonHelper.prepareGson().fromJson(input, GenericDocumentRecognizerJsonConfiguration::class.java)
            val resultConfiguration = GenericDocumentRecognizerConfiguration()
            // The JSON values must be applied after construction, because the setters write into
            // the new instance's map.
            resultConfiguration.modifyFromJsonConfiguration(jsonConfiguration)
            return resultConfiguration
        }
    }
}
