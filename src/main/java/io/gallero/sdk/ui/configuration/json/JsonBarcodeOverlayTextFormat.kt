/*
 * Overlay text choice: none, the code alone, or code with type.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE
}
