/*
 * Maps JSON configuration values onto SDK camera types, one toSdk extension per JSON type; the
 * enum converters use exhaustive when branches, so a new JSON constant fails compilation until it
 * is mapped.
 */
package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

fun JsonFinderAspectRatio.toSdk(): AspectRatio {
    return AspectRatio(width, height)
}

fun JsonCameraModule.toSdk(): CameraModule {
    return when (this) {
        JsonCameraModule.FRONT -> CameraModule.FRONT
        JsonCameraModule.BACK -> CameraModule.BACK
    }
}

fun JsonCameraPreviewMode.toSdk(): CameraPreviewMode {
    return when (this) {
        JsonCameraPreviewMode.FILL_IN -> CameraPreviewMode.FILL_IN
        JsonCameraPreviewMode.FIT_IN -> CameraPreviewMode.FIT_IN
    }
}

fun JsonOrientationLockMode.toSdk(): CameraOrientationMode? {
    return when (this) {
        // NONE yields null, which is why this converter alone returns a nullable type.
        JsonOrientationLockMode.NONE -> null
        JsonOrientationLockMode.PORTRAIT -> CameraOrientationMode.PORTRAIT
        JsonOrientationLockMode.LANDSCAPE -> CameraOrientationMode.LANDSCAPE
    }
}
