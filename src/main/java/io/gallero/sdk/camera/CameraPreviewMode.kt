package io.gallero.sdk.camera

enum class CameraPreviewMode {
    FILL_IN, FIT_IN
}
