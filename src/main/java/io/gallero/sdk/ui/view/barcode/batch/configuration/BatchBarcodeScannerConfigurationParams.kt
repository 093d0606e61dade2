package io.gallero.sdk.ui.view.barcode.batch.configuration

/**
 * The settings only the batch barcode scanner takes, stored under their keys beside the common ones.
 */
enum class BatchBarcodeScannerConfigurationParams {
    BARCODES_COUNT_TEXT, BARCODES_COUNT_TEXT_COLOR, CLEAR_BUTTON_TITLE, DETAILS_ACTION_COLOR,
    DETAILS_BACKGROUND_COLOR, DETAILS_PRIMARY_COLOR, FETCHING_STATE_TEXT, NO_BARCODE_TITLE,
    SUBMIT_BUTTON_TITLE, SUCCESSFUL_DETECTION_INTERVAL;

    val key: String get() = name
}
