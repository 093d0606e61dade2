package io.gallero.sdk.ui.view.base.configuration

/**
 * Orientation a camera screen is locked to; NONE leaves it free.
 */
enum class CameraOrientationMode {
    NONE,
    PORTRAIT,
    LANDSCAPE
}
