package io.gallero.sdk.ui.view.barcode.configuration

/**
 * Which picture the single barcode scanner returns with its result.
 */
enum class BarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE
}
