/*
 * Declares the controls a scanner view offers over its camera preview, frame processing and
 * auto-snapping, including flash, focus, picture taking and snapping sensitivity.
 */
package io.gallero.sdk.ui

/**
 * Camera, detection and auto-snapping switches of a scanner view.
 */
interface IAutoSnappingViewController {
    var autoSnappingEnabled: Boolean
    var isFrameProcessingEnabled: Boolean
    fun closeCamera()
    fun onPause()
    fun onResume()
    fun useFlash(enabled: Boolean)
    fun continuousFocus()
    fun startPreview()
    fun stopPreview()
    fun restartPreview()
    fun takePicture(withFlash: Boolean)
    fun setAutoSnappingSensitivity(sensitivity: Float)
}
