package io.gallero.sdk.camera

/**
 * FILL_IN fills the view with the preview and crops what overflows; FIT_IN shows the whole frame.
 */
enum class CameraPreviewMode {
    FILL_IN, FIT_IN
}
