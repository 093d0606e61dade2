package io.gallero.sdk.ui.camera

import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

/**
 * Controls for a camera view: preview, zoom, focus, flash, orientation locks, picture taking, and
 * the callbacks and frame handlers that receive camera output.
 */
interface IGalleroCameraView {
    /**
     * Set whether the shutter sound should be played
     * @param play `true` if the sound should be enabled, `false` otherwise
     */
    fun setShutterSound(play: Boolean)

    /**
     * Set the preview mode
     * @param previewMode how the preview is placed in the view
     */
    fun setPreviewMode(previewMode: CameraPreviewMode)

    /**
     * Set whether camera can be focused on user tap
     * @param autoFocusOnTouch `true` to enable focusing on tap, `false` otherwise
     */
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean)

    /**
     * Start the camera preview.
     */
    fun startPreview()

    /**
     * Stop the camera preview.
     */
    fun stopPreview()

    /**
     * Set the optical zoom level.
     *
     * @param optical the zoom level within the range given via [setOpticalZoomRange]
     */
    fun setOpticalZoomLevel(optical: Float)

    /**
     * Set physical zoom factor
     */
    fun setPhysicalZoom(ratio: Float)

    /**
     * Set the range for optical zoom
     */
    fun setOpticalZoomRange(range: ZoomRange)

    /**
     * Set whether the maximum snapping size should be forced.
     *
     * @param forceSnappingSize `true` to force the maximum snapping size
     */
    fun setForceMaxSnappingSize(forceSnappingSize: Boolean)

    /**
     * Set whether the maximum snapping quality should be forced.
     */
    fun setForceMaxSnappingQuality(forceSnappingQuality: Boolean)

    /**
     * Set the [CameraModule] used by the camera.
     */
    fun setCameraModule(module: CameraModule)

    /**
     * Set whether snapping adjusts automatically.
     */
    fun setSnappingAutoAdjustment(autoAdjust: Boolean)

    /**
     * Unlocks the orientation
     */
    fun unlockOrientation()

    /**
     * Locks the preview modus and UI controls to portrait orientation.
     */
    fun lockToPortrait(value: Boolean)

    /**
     * Locks the preview modus and UI controls to landscape orientation.
     */
    fun lockToLandscape(value: Boolean)

    /**
     * Turn on/off flash if available on th camera device
     * @param useFlash `true` to turn on the flash, `false` to turn it off
     */
    fun useFlash(useFlash: Boolean)

    /**
     * To check if the flash has been enabled or not
     */
    fun isFlashEnabled(): Boolean

    /**
     * Triggers a picture to be taken
     */
    fun takePicture(doAutoFocusBeforehand: Boolean)

    /**
     * Triggers a picture to be taken
     */
    fun takePicture(skipSnappingAnimation: Boolean, doAutoFocusBeforehand: Boolean)

    /**
     * Triggers the auto focus
     */
    fun autoFocus()

    /**
     * Delay after a completed focus, in milliseconds.
     */
    var delayAfterFocusCompleteMs: Long

    /**
     * Focus Locking at closest distance
     * @param lock closest min focus distance when passed "true"
     */
    fun lockMinFocusDistance(lock: Boolean)

    /**
     * Initiates continuous autofocus
     */
    fun continuousFocus()

    /**
     * Sets a callback for camera open/close
     *
     * @param callback reference to CameraOpenCallback implementation
     */
    fun setCameraOpenCallback(callback: CameraOpenCallback)

    /**
     * Sets a callback for state change notifications coming from the underlying camera module
     *
     * @param callback reference to CameraStateCallback implementation
     */
    fun addCameraStateCallback(callback: CameraStateCallback)

    /**
     * Removes the given listener.
     *
     * @param callback the reference to CameraStateCallback which has to be removed
     */
    fun removeCameraStateCallback(callback: CameraStateCallback)

    /**
     * Sets a callback for capture
     *
     * @param callback reference to CaptureCallback implementation
     */
    fun setCaptureCallback(callback: CaptureCallback?)


    /**
     * Attach a frame handler to the camera.
     */
    fun addFrameHandler(frameHandler: FrameHandler)

    /**
     * Look up an attached frame handler by its class. Returns null when none is found.
     */
    fun <T : FrameHandler> getAttachedFrameHandler(frameHandlerClass: Class<T>): T?

    fun removeFrameHandler(frameHandler: FrameHandler)


    /**
     * Add a callback for taken pictures. Remove it with [removePictureCallback].
     */
    fun addPictureCallback(callback: BasePictureCallback)

    fun removePictureCallback(callback: BasePictureCallback)
    /**
     * Add a take-picture callback. Remove it with [removeTakePictureCallback].
     */
    fun addTakePictureCallback(callback: CameraTakePictureCallback)


    fun removeTakePictureCallback(callback: CameraTakePictureCallback)
    /**
     * Restart the camera preview.
     */
    fun restartPreview()

    /**
     * Enable or disable zooming with a pinch gesture.
     */
    fun usePinchToZoom(set: Boolean)
}
