/*
 * Holds the JSON settings for a result confirmation dialog: an on/off flag, text format, dialog
 * style, and a title and style for the confirm and retry buttons.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonConfirmationDialogConfiguration(
    var resultWithConfirmationEnabled: Boolean,
    var dialogTextFormat: JsonBarcodeDialogFormat,
    var confirmationDialogStyle: JsonDialogStyle,
    var confirmButtonTitle: String,
    var confirmationDialogConfirmButtonStyle: JsonDialogButtonStyle,
    var retryButtonTitle: String,
    var confirmationDialogRetryButtonStyle: JsonDialogButtonStyle,
)
