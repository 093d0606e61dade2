package io.gallero.sdk.camera

/**
 * FILL_IN fills the view with the preview (cropping it), FIT_IN shows the whole preview.
 */
enum class CameraPreviewMode {
    FILL_IN,
    FIT_IN,
}
