package io.gallero.sdk.camera

/**
 * Which camera a view opens.
 */
enum class CameraModule {
    BACK,
    FRONT,
    FRONT_MIRRORED,
}
