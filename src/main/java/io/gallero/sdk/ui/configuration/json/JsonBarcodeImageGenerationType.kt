/*
 * Choice of no image, a video frame, or a captured image.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE
}
