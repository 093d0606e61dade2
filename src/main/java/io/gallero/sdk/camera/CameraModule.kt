package io.gallero.sdk.camera

enum class CameraModule {
    BACK, FRONT, FRONT_MIRRORED
}
