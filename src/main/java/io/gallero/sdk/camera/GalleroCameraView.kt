/*
 * Hosts a camera preview with a white flash overlay above it and runs capture through a small
 * state machine. onResume and onPause set isPreviewing, which gates the preview, focus, flash and
 * capture calls. isPreviewing stays false when the license check fails. takePicture either
 * captures at once or moves to PENDING_SHOOT and starts autofocus. The autofocus listener then
 * captures after delayAfterFocusCompleteMs or sends a cancel. A picture callback registered in
 * initViews forwards each taken picture to captureCallback, while cameraView's capture callback
 * plays the flash; frame handlers, orientation, zoom and sizes pass straight through to cameraView
 * and cameraHost.
 */
package io.gallero.sdk.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.UiZoomDelegate
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import io.gallero.sdk.util.thread.ExecutionUtils
import license.SdkFeature

class GalleroCameraView : FrameLayout, IGalleroCameraView, UiZoomDelegate, FinderViewAttributeHandler {

    private lateinit var cameraView: CameraView
    private lateinit var cameraHost: CameraHost

    private lateinit var snapFlashView: SnapFlashView
    /**
     * True only between a successful onResume and the next onPause; onResume leaves it false when
     * checkFeature fails, so later gated calls return early.
     */
    private var isPreviewing = false
    /**
     * Client listener told after each picture is taken; null means nobody is told.
     */
    private var captureCallback: CaptureCallback? = null
    /**
     * Reads the finder view id from the XML attributes; it is built in the constructor before
     * initViews, which needs that id.
     */
    private val finderViewAttributeHandler: FinderViewAttributeHandlerImpl

    /**
     * IDLE: no shot; PENDING_SHOOT: waiting for autofocus to finish; SHOOTING: the picture request
     * has been handed to cameraView.
     */
    enum class State {
        IDLE, PENDING_SHOOT, SHOOTING
    }

    /**
     * Sets, so registering the same callback twice notifies it only once.
     */
    private val cameraStateCallbacks: MutableSet<CameraStateCallback> = mutableSetOf()
    private val takePictureCallbacks: MutableSet<CameraTakePictureCallback> = mutableSetOf()

    private var currentState = State.IDLE

    @SuppressLint("MissingPermission")
    constructor(context: Context) : this(context, null)

    @SuppressLint("MissingPermission")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        finderViewAttributeHandler = FinderViewAttributeHandlerImpl(context, attrs)
        initViews(context)
    }

    private val logger = LoggerProvider.getLogger()

    @SuppressLint("MissingPermission")
    private fun initViews(context: Context) {
        SapSingleton.getInstance().isFeatureLicensed(SdkFeature.NoSdkFeature)
        // Creates the views and the host here, so every lateinit field is set before the
        // constructor returns.
        snapFlashView = SnapFlashView(context)
        cameraView = CameraView(context)

        cameraHost = CameraHost(context)
        cameraView.setCameraHost(cameraHost)
        cameraView.setAutofocusCallback(AutofocusListener())
        cameraView.setFinderViewId(getFinderViewId())

        val cameraViewLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        // The preview at index 0 and the flash overlay at index 1 keep the overlay drawn above the
        // preview; onLayout skips index 0 and aligns the rest.
        addView(cameraView, 0, cameraViewLayoutParams)
        addView(snapFlashView, 1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        addPictureCallback(object : BasePictureCallback {
            override fun onPictureTakenInternal(
                image: ByteArray,
                rotation: Int,
                finderRect: List<PointF>,
                isFlipped: Boolean
            ) {
                captureCallback?.onImageCaptured()
            }
        })

        // Plays the flash when cameraView reports a capture; the post moves the animation onto the
        // UI thread.
        cameraView.setCaptureCallback(object : CaptureCallback {
            override fun onImageCaptured() {
                post {
                    snapFlashView.playSelf()
                }
            }
        })
    }

    @Synchronized
    override fun startPreview() {
        logger.logMethod()

        // Returns early until onResume has succeeded. Resetting to IDLE drops a pending autofocus
        // shot, and its later focus result then reports a cancel. Synchronized on this view, as is
        // takePicture.
        if (!isPreviewing) return
        currentState = State.IDLE
        cameraView.startPreview()
    }

    @Synchronized
    override fun stopPreview() {
        logger.logMethod()

        if (!isPreviewing) return
        currentState = State.IDLE
        cameraView.stopPreview()
    }

    override fun addFrameHandler(frameHandler: FrameHandler) {
        cameraView.previewBuffer.addFrameHandler(frameHandler)
    }

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return cameraView.previewBuffer.getAttachedFrameHandler(clazz)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        cameraView.previewBuffer.removeFrameHandler(frameHandler)
    }

    override fun lockToLandscape(isLocked: Boolean) {
        logger.logMethod()
        cameraView.lockToLandscape(isLocked)
    }

    override fun lockToPortrait(isLocked: Boolean) {
        logger.logMethod()
        cameraView.lockToPortrait(isLocked)
    }

    override fun unlockOrientation() {
        logger.logMethod()
        cameraView.unlockOrientation()
    }

    @SuppressLint("MissingPermission")
    override fun restartPreview() {
        // Both halves are skipped while paused.
        stopPreview()
        startPreview()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        logger.logMethod()
        cameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        logger.logMethod()
        cameraView.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        cameraHost.shutterSound = enabled
        cameraView.setShutterSound(enabled)
    }

    override fun autoFocus() {
        logger.logMethod()

        if (!isPreviewing) return
        cameraView.autoFocus()
    }

    override fun continuousFocus() {
        logger.logMethod()

        if (!isPreviewing) return
        cameraView.continuousFocus()
    }

    fun setAutoFocusSound(enabled: Boolean) {
        logger.logMethod()
        cameraHost.autoFocusSound = enabled
    }

    /**
     * This and the next three settings are not supported here and only log an error.
     */
    override fun lockMinFocusDistance(isLocked: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support min focus distance lock!")
    }

    override fun setSnappingAutoAdjustment(isEnabled: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support snapping auto adjustment")
    }

    override fun setForceMaxSnappingQuality(isEnabled: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support forced max snapping quality")
    }

    override fun setForceMaxSnappingSize(isEnabled: Boolean) {
        logger.e("GalleroCameraView", "Camera 1 API doesn't support forced max snapping size")
    }

    override fun usePinchToZoom(enabled: Boolean) {
        logger.logMethod()
        cameraView.usePinchToZoom(enabled)
    }

    override fun setPreviewMode(mode: CameraPreviewMode) {
        logger.logMethod()
        cameraHost.previewMode = mode
    }

    fun setPreviewSize(previewSize: Camera.Size) {
        logger.logMethod()
        cameraHost.defaultPreviewSize = previewSize
        cameraView.setDefaultPreviewSize(previewSize)
    }

    fun setPictureSize(pictureSize: Camera.Size) {
        logger.logMethod()
        cameraHost.defaultPictureSize = pictureSize
        cameraView.setDefaultPictureSize(pictureSize)
    }

    val previewBuffer: PreviewBuffer
        get() = cameraView.previewBuffer

    fun onPause() {
        // Must run on the main thread; a second call while already paused returns without
        // notifying callbacks again.
        ExecutionUtils.ensureMainThread()

        logger.logMethod()
        if (!isPreviewing) return
        isPreviewing = false
        currentState = State.IDLE
        cameraView.onPause()

        notifyCameraStatePaused()
    }

    fun onResume() {
        ExecutionUtils.ensureMainThread()

        logger.logMethod()
        // When the license check fails, cameraView is still resumed and callbacks still get
        // onResume, but isPreviewing stays false. Gated calls keep returning, and the next
        // onResume runs all of this again.
        if (isPreviewing) return
        isPreviewing = SapSingleton.getInstance().checkFeature(SdkFeature.NoSdkFeature)
        currentState = State.IDLE
        cameraView.onResume()

        notifyCameraStateResumed()
    }

    val supportedPictureSizes: List<Camera.Size>
        get() {
            logger.logMethod()
            // Empty list when cameraView has no parameters.
            return cameraView.cameraParameters?.supportedPictureSizes ?: emptyList()
        }

    val supportedPreviewSizes: List<Camera.Size>
        get() {
            logger.logMethod()
            return cameraView.cameraParameters?.supportedPreviewSizes ?: emptyList()
        }

    override fun takePicture(doAutoFocus: Boolean) {
        takePicture(doAutoFocus, false)
    }

    @Synchronized
    override fun takePicture(doAutoFocus: Boolean, capturedAutomatically: Boolean) {
        logger.logMethod()

        // Stored before the license and state checks, so it is set even when no shot follows.
        cameraHost.isCapturedAutomatically = capturedAutomatically

        if (!SapSingleton.getInstance().isFeatureLicensed(SdkFeature.NoSdkFeature)) {
            return
        }
        // A shot still pending or in progress is dropped: listeners get a cancel and a new shot
        // starts. While paused, no new shot starts.
        if (currentState != State.IDLE) {
            currentState = State.IDLE
            notifyTakePictureCancelled()
        }
        // The cancel above goes out even while paused, because this pause check comes after it.
        if (!isPreviewing) return

        // Example: with doAutoFocus true, state becomes PENDING_SHOOT; once focus completes and
        // the 20 ms default delay passes, the listener captures; if stopPreview ran meanwhile, the
        // state is IDLE and a cancel is sent instead.
        if (doAutoFocus) {
            currentState = State.PENDING_SHOOT
            autoFocus()
        } else {
            capturePicture()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops any running flash fade when the view leaves the window.
        snapFlashView.cancel()
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()

        // Tells a new callback the current state at once, before storing it, so it need not wait
        // for the next change.
        if (isPreviewing) {
            cameraStateCallback.onResume()
        } else {
            cameraStateCallback.onPause()
        }

        cameraStateCallbacks.add(cameraStateCallback)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        cameraStateCallbacks.remove(cameraStateCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        cameraView.addPictureCallback(pictureCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        cameraView.removePictureCallback(pictureCallback)
    }

    override fun isFlashEnabled(): Boolean {
        // Only torch mode counts as on, matching the mode useFlash sets.
        return cameraView.flashMode == Camera.Parameters.FLASH_MODE_TORCH
    }

    override fun useFlash(enabled: Boolean) {
        logger.logMethod()
        // Ignored while paused or when the camera reports no flash support.
        if (!isPreviewing) return
        if (Utils.isFlashSupported(cameraView.cameraParameters)) {
            cameraView.flashMode =
                if (enabled) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        }
    }

    override fun getFinderViewId(): Int = finderViewAttributeHandler.getFinderViewId()

    override fun setAutoFocusOnTouch(isEnabled: Boolean) {
        cameraView.setAutoFocusOnTouch(isEnabled)
    }

    override fun setCaptureCallback(callback: CaptureCallback?) {
        captureCallback = callback
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        logger.logMethod()

        super.onLayout(changed, l, t, r, b)

        // Re-layout child views manually
        val cameraPreview = cameraView.getChildAt(0) ?: return

        val childCount = childCount
        // AT_MOST specs cap each overlay at the preview's size, e.g. a 1080x1440 preview lets a
        // child measure up to 1080x1440.
        val measuredWidth = MeasureSpec.makeMeasureSpec(cameraPreview.width, MeasureSpec.AT_MOST)
        val measuredHeight = MeasureSpec.makeMeasureSpec(cameraPreview.height, MeasureSpec.AT_MOST)
        // Starts at 1 to skip cameraView at index 0; every later child gets the preview's bounds.
        for (i in 1 until childCount) {
            val view = getChildAt(i)

            if (view !is CameraView) {
                // We take the layout params from cameraPreview beneath to fully match the preview.
                view.measure(measuredWidth, measuredHeight)
                view.layout(
                    cameraPreview.left, cameraPreview.top,
                    cameraPreview.right, cameraPreview.bottom
                )
            }
        }
    }

    override fun setPhysicalZoom(originalZoom: Float) {
        logger.logMethod()
        cameraView.setAbsoluteZoomValue(originalZoom)
    }

    override fun setOpticalZoomLevel(zoomLevel: Float) {
        logger.logMethod()
        // The range is inclusive: 0.0 and 1.0 pass, 1.2 throws.
        if (zoomLevel !in 0.0..1.0) {
            throw CameraConfigurationException("Invalid zoom level value ($zoomLevel)!")
        }
        cameraView.setOpticalZoomLevel(zoomLevel)
    }

    override fun setOpticalZoomRange(zoomRange: ZoomRange) {
        logger.logMethod()
        // Both ends must lie in 0..1 and min must not exceed max: 0.2..0.8 passes, 0.8..0.2
        // throws.
        if (zoomRange.minZoomFactor !in 0.0..1.0 ||
            zoomRange.maxZoomFactor !in 0.0..1.0 ||
            zoomRange.minZoomFactor > zoomRange.maxZoomFactor
        ) {
            throw CameraConfigurationException("Invalid zoom range value!")
        }
        cameraView.setOpticalZoomRange(zoomRange)
    }

    private fun notifyCameraStatePaused() {
        for (callback in cameraStateCallbacks) {
            callback.onPause()
        }
    }

    private fun notifyCameraStateResumed() {
        for (callback in cameraStateCallbacks) {
            callback.onResume()
        }
    }

    private fun notifyTakePictureCancelled() {
        for (callback in takePictureCallbacks) {
            callback.onTakePictureCancelled()
        }
    }

    /**
     * Receives focus results from cameraView for both takePicture and plain autoFocus calls.
     */
    private inner class AutofocusListener : CameraView.AutofocusCallback {

        override fun onAutoFocusCompleted() {
            logger.logMethod()
            // Runs after delayAfterFocusCompleteMs. A shot still PENDING_SHOOT at that moment is
            // taken. Any other state resets to IDLE and sends a cancel, so a plain autoFocus with
            // no shot pending also sends onTakePictureCancelled.
            postDelayed({
                if (currentState == State.PENDING_SHOOT) {
                    this@GalleroCameraView.capturePicture()
                } else {
                    currentState = State.IDLE
                    notifyTakePictureCancelled()
                }
            }, delayAfterFocusCompleteMs)
        }
    }

    private fun capturePicture() {
        // SHOOTING is set before the transaction is built. Only an IllegalStateException resets it
        // here; otherwise the next takePicture, start/stop preview or pause/resume resets it.
        currentState = State.SHOOTING
        try {
            val cameraParameters = cameraView.cameraParameters
            val pictureTransaction: PictureTransaction = PictureTransaction(cameraHost).apply {
                fastCapture = false
                shutterEnabled = true
                autoRotate = true
                if (cameraParameters != null) {
                    // Copies the camera's current flash mode, so a torch set by useFlash applies
                    // to the shot; without parameters, flashMode is left untouched.
                    flashMode = cameraParameters.flashMode
                }
            }
            cameraView.takePicture(pictureTransaction)
        } catch (e: IllegalStateException) {
            currentState = State.IDLE
            notifyTakePictureCancelled()
        }
    }

    /**
     * Pause between focus completing and the capture; 20 ms unless changed.
     */
    override var delayAfterFocusCompleteMs: Long = 20

    /**
     * Goes straight to the physical zoom value, with none of the 0..1 checks of the optical zoom
     * setters.
     */
    override fun setUiZoomLevel(level: Float) {
        setPhysicalZoom(level)
    }
}
