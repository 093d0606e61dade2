package io.gallero.sdk.ui.configuration.json

/**
 * What the confirmation dialog shows of a barcode: its type, its text, or both.
 */
enum class JsonBarcodeDialogFormat {
    TYPE,
    CODE,
    TYPE_AND_CODE
}
