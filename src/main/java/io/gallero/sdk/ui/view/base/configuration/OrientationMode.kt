package io.gallero.sdk.ui.view.base.configuration

/**
 * Orientation a non-camera screen (cropping) is locked to; NONE leaves it free.
 */
enum class OrientationMode {
    NONE,
    PORTRAIT,
    LANDSCAPE
}
