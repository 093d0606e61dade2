package io.gallero.sdk.persistence

/**
 * How a page's image came in.
 */
enum class PageImageSource {
    MANUAL_SNAP,
    AUTOSNAPPING,
    CAMERA_FRAME,
    IMPORT,
}
