package io.gallero.sdk.barcode.ui

/**
 * What the selection overlay writes beside each barcode.
 */
enum class BarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE
}
