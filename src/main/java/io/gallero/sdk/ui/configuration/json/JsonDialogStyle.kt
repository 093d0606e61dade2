/*
 * Mutable pair of JsonColor values for a dialog's text and background.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonDialogStyle(
    var textColor: JsonColor,
    var backgroundColor: JsonColor
)
