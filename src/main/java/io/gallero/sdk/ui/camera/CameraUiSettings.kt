package io.gallero.sdk.ui.camera

/**
 * Whether the ready-to-use screens run the CameraX camera view or the classic one.
 */
data class CameraUiSettings(val useCameraX: Boolean)
