/*
 * Collects batch-scanner settings as key/value entries in the inherited scanningConfiguration map,
 * through typed setters or from JSON. fromJson parses one input string twice, as common scanner
 * JSON and as batch JSON, and applies both in that order to a new instance. Each setter stores
 * under its parameter's key the value type that BatchBarcodeCameraConfigurationHelper later casts
 * to.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import androidx.annotation.ColorInt
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.util.toAndroidFormatString

class BatchBarcodeScannerConfiguration: CommonBarcodeScannerConfiguration() {

    companion object {
        /**
         * Parsing the same string into both classes lets one JSON document carry common and batch
         * fields together, and the batch fields are written last.
         */
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()

            val commonJsonConfig = gson.fromJson(input, BarcodeScannerJsonConfiguration::class.java)
            val batchJsonConfig = gson.fromJson(input, BatchBarcodeScannerJsonConfiguration::class.java)

            val configuration = BatchBarcodeScannerConfiguration()
            configuration.modifyFromJsonConfiguration(commonJsonConfig)
            configuration.modifyFromJsonConfiguration(batchJsonConfig)

            return configuration
        }
    }

    /**
     * Only non-null JSON fields are written, so an absent field keeps any value already set, and
     * repeated calls merge rather than reset.
     */
    fun modifyFromJsonConfiguration(jsonConfig: BatchBarcodeScannerJsonConfiguration) {
        jsonConfig.barcodesCountText?.let {
            // The count text passes through toAndroidFormatString before storage, while the other
            // texts are stored unchanged.
            setBarcodesCountText(it.toAndroidFormatString())
        }
        jsonConfig.barcodesCountTextColor?.let { setBarcodesCountTextColor(it.toSdk()) }
        jsonConfig.clearButtonTitle?.let {setClearButtonTitle(it) }
        jsonConfig.detailsActionColor?.let { setDetailsActionColor(it.toSdk()) }
        jsonConfig.detailsBackgroundColor?.let { setDetailsBackgroundColor(it.toSdk()) }
        jsonConfig.detailsPrimaryColor?.let { setDetailsPrimaryColor(it.toSdk()) }
        jsonConfig.fetchingStateText?.let { setFetchingStateText(it) }
        jsonConfig.topBarButtonsInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.noBarcodesTitle?.let { setNoBarcodesTitle(it) }
        jsonConfig.submitButtonTitle?.let { setSubmitButtonTitle(it) }
    }

    /**
     * Setting of the counter text placeholder
     * @param placeholder
     */
    fun setBarcodesCountText(placeholder: String) {
        // The helper reads this back with an as String cast and passes it to
        // setItemsCountTextPlaceholder.
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT.key] = placeholder
    }

    /**
     * 0xAARRGGBB format
     * @param color
     */
    fun setBarcodesCountTextColor(@ColorInt color: Int) {
        // Stored as Int, matching the helper's as Int cast for this key.
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR.key] = color
    }

    /**
     * Clear button title
     * @param clearButtonTitle
     */
    fun setClearButtonTitle(clearButtonTitle: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE.key] = clearButtonTitle
    }

    /**
     * 0xAARRGGBB format
     * @param color
     */
    fun setDetailsActionColor(@ColorInt color: Int) {
        // If this is never set, the helper uses the theme's accent attribute and derives the
        // disabled submit-button color from it.
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR.key] = color
    }

    /**
     * 0xAARRGGBB format
     * @param color
     */
    fun setDetailsBackgroundColor(@ColorInt color: Int) {
        // If this is never set, the helper uses the theme's background color attribute.
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR.key] = color
    }

    /**
     * 0xAARRGGBB format
     * @param color
     */
    fun setDetailsPrimaryColor(@ColorInt color: Int) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR.key] = color
    }

    /**
     * Displayed text during loading barcode items scanning
     * @param text
     */
    fun setFetchingStateText(text: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT.key] = text
    }

    /**
     * Text shown while the barcode list is empty
     * @param noBarcodesTitle
     */
    fun setNoBarcodesTitle(noBarcodesTitle: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE.key] = noBarcodesTitle
    }

    /**
     * Submit button title
     * @param submitButtonTitle
     */
    fun setSubmitButtonTitle(submitButtonTitle: String) {
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE.key] = submitButtonTitle
    }

    /**
     * Set the successful barcode detection interval
     * @param interval
     */
    fun setSuccessfulDetectionInterval(interval: Long) {
        // Stored as a Long, matching the applier's Long cast, and no JSON field sets this key
        // here.
        scanningConfiguration[BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL.key] = interval
    }
}
