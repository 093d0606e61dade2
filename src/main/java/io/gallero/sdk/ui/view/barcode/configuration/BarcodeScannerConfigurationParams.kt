package io.gallero.sdk.ui.view.barcode.configuration

/**
 * The settings only the single barcode scanner takes, stored under their keys beside the common ones.
 */
enum class BarcodeScannerConfigurationParams {
    DELAY_AFTER_SCAN, BARCODE_IMAGE_GENERATION_TYPE, DELAY_AFTER_FOCUS_COMPLETE_MS;

    val key: String get() = name
}
