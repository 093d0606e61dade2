package io.gallero.sdk.camera

/**
 * Which camera runs the preview; FRONT_MIRRORED is the front camera with its frames mirrored.
 */
enum class CameraModule {
    BACK, FRONT, FRONT_MIRRORED
}
