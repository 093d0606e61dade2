package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonColor

/**
 * The batch scanner's own fields of the JSON configuration, read with Gson. Absent fields stay null.
 */
data class BatchBarcodeScannerJsonConfiguration(
    val barcodesCountText: String? = null,
    val barcodesCountTextColor: JsonColor? = null,
    val clearButtonTitle: String? = null,
    val detailsActionColor: JsonColor? = null,
    val detailsBackgroundColor: JsonColor? = null,
    val detailsPrimaryColor: JsonColor? = null,
    val fetchingStateText: String? = null,
    val topBarButtonsInactiveColor: JsonColor? = null,
    val noBarcodesTitle: String? = null,
    val submitButtonTitle: String? = null
)
