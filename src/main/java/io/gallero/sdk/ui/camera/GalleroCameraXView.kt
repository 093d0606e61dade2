/*
 * Hosts a CameraX preview inside a FrameLayout, binds preview, still-capture and frame-analysis
 * use cases to a lifecycle, and hands analyzed frames to registered frame handlers. Setup runs
 * from attach: a posted setupPreviewView starts the asynchronous provider lookup, whose listener
 * calls bindCamera, which may swap in an AUTO extension selector before bindUseCases builds, sizes
 * and binds the three use cases and replays stored zoom values. Analysis runs on its own executor,
 * turns each frame into NV21 and passes it to a frame executor that computes finder and crop
 * rectangles before offering the frame to handlers in order until one consumes it. Capture
 * optionally focuses at the center, then saves a JPEG on the camera executor and passes it to
 * picture callbacks together with the finder corners last written by the frame path. Most setters
 * only store values that the next bind reads.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.ImageAnalysis
import androidx.camera.extensions.ExtensionMode
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import androidx.camera.core.Camera
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction

import androidx.camera.core.impl.ImageOutputConfig

import license.SdkFeature

/**
 * A Camera preview view based on the CameraX library
 */
class GalleroCameraXView : FrameLayout, IGalleroCameraView, UiZoomDelegate, FinderViewAttributeHandler {

    /**
     * Delegates with no attributes, so the finder handler is built from defaults only.
     */
    constructor(context: Context) : this(context, null)
    /**
     * Property initializers further down, such as focusPaint and frameHandlerDispatcher, have
     * already run when this body executes, so it can configure them directly.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        finderViewHandler = FinderViewAttributeHandlerImpl(context, attrs)

        // Inflation must come before the findViewById calls below; the preview, overlay and flash
        // views all come from this layout.
        View.inflate(context, R.layout.gallero_camerax_view, this)

        focusPaint.color = ContextCompat.getColor(context, android.R.color.white)
        focusPaint.style = Paint.Style.STROKE
        focusPaint.strokeWidth =
            resources.getDimension(R.dimen.touch_focus_polygon_width)
        focusPaint.isAntiAlias = true

        innerFinderThreshold = context
            .resources
            .getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        outerFinderThreshold = context
            .resources
            .getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

        // In edit mode no orientation listener exists, so every orientationListener call later
        // becomes a no-op.
        if (!this.isInEditMode) this.orientationListener = OrientationListener(context)

        frozenPreviewOverlay = findViewById(R.id.frozen_preview_overlay_view)
        previewView = findViewById(R.id.camera_preview_view)
        previewView.implementationMode = PreviewView.ImplementationMode.PERFORMANCE
        // The stream state is observed only when a lifecycle owner can be found from the context;
        // without one onPreviewStateChanged never runs, so the camera-open callback never fires
        // and the frozen overlay is never faded out.
        unwrapLifecycleOwner(context)?.let {
            previewView.previewStreamState.observe(it, ::onPreviewStateChanged)
        }

        // Camera system access is skipped in edit mode; loadCameraSizes here uses the default
        // back-facing lens, and setCameraModule reloads the sizes for another lens.
        if (!this.isInEditMode) {
            val cameraManager: CameraManager = context.applicationContext
                .getSystemService(Context.CAMERA_SERVICE) as CameraManager
            this.cameraManager = cameraManager
            loadCameraSizes()
        }

        flashView = findViewById(R.id.flashView)
        flashView.visibility = View.GONE
    }

    /**
     * Returns the part of the upright frame that is visible in this view, as fractions of the
     * frame. FIT_IN shows the whole frame. For FILL_IN the frame is scaled by the larger of the
     * two scales so it covers the view, and the overflow is split evenly. Example: view 1080x1920,
     * frame 1080x1440: heightScale 1.333 beats widthScale 1.0, so the scaled frame is 1440x1920,
     * dx is 180 and the result is (0.125, 0, 0.875, 1).
     */
    private fun computeCropRect(frameWidth: Int, frameHeight: Int, previewMode: CameraPreviewMode): RectF {
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f)
        }
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight

        val heightScale = viewHeight / frameHeight.toDouble()
        val widthScale = viewWidth / frameWidth.toDouble()

        val previewWidth: Int
        val previewHeight: Int
        if (heightScale > widthScale) {
            previewWidth = (frameWidth * heightScale).toInt()
            previewHeight = viewHeight
        } else {
            previewWidth = viewWidth
            previewHeight = (frameHeight * widthScale).toInt()
        }
        val dx = (previewWidth - viewWidth) / 2
        val dy = (previewHeight - viewHeight) / 2

        return RectF(
            clampUnit(dx / previewWidth.toFloat()),
            clampUnit(dy / previewHeight.toFloat()),
            clampUnit((previewWidth - dx) / previewWidth.toFloat()),
            clampUnit((previewHeight - dy) / previewHeight.toFloat()),
        )
    }

    /**
     * Maps the finder overlay's inner area into frame fractions. It returns null without a parent,
     * without a finder, or when the finder is not a visible FinderOverlayView. The finder parent's
     * measured size acts as the preview area, and the overlay paddings are subtracted from the
     * finder's drawing rect after it is moved into the parent's coordinates.
     */
    private fun computeFinderRect(frameWidth: Int, frameHeight: Int, previewMode: CameraPreviewMode): RectF? {
        if (parent == null) return null
        val finderView = getFinderView() ?: return null
        if (finderView !is FinderOverlayView || finderView.visibility != View.VISIBLE) return null

        val parentView = finderView.parent as ViewGroup
        val viewWidth = parentView.measuredWidth
        val viewHeight = parentView.measuredHeight

        val finderBounds = Rect()
        finderView.getDrawingRect(finderBounds)
        parentView.offsetDescendantRectToMyCoords(finderView, finderBounds)

        val finderRect = Rect(
            finderBounds.left + finderView.getOverlayLeftPadding(),
            finderBounds.top + finderView.getOverlayTopPadding(),
            finderBounds.right - finderView.getOverlayRightPadding(),
            finderBounds.bottom - finderView.getOverlayBottomPadding()
        )

        val heightScale = viewHeight / frameHeight.toDouble()
        val widthScale = viewWidth / frameWidth.toDouble()

        val previewWidth: Int
        val previewHeight: Int
        val scaledBuffer: Boolean
        // FILL_IN uses the larger scale, so the scaled frame overflows the view and dx/dy are
        // positive. FIT_IN uses the smaller scale, so dx/dy are negative. Example: parent
        // 1080x1920, frame 1080x1440. FILL_IN gives 1440x1920, dx 180, and a finder left edge of
        // 100 maps to 0.194. FIT_IN gives 1080x1440, dy -240, and a finder top of 300 maps to
        // 0.042.
        when (previewMode) {
            CameraPreviewMode.FILL_IN -> {
                scaledBuffer = !(heightScale > widthScale)
                previewWidth = if (scaledBuffer) viewWidth else (frameWidth * heightScale).toInt()
                previewHeight = if (scaledBuffer) (frameHeight * widthScale).toInt() else viewHeight
            }

            CameraPreviewMode.FIT_IN -> {
                scaledBuffer = heightScale > widthScale
                previewWidth = if (scaledBuffer) viewWidth else (frameWidth * heightScale).toInt()
                previewHeight = if (scaledBuffer) (frameHeight * widthScale).toInt() else viewHeight
            }
        }

        val dx = (previewWidth - viewWidth) / 2
        val dy = (previewHeight - viewHeight) / 2

        return RectF(
            clampUnit((finderRect.left + dx) / previewWidth.toFloat()),
            clampUnit((finderRect.top + dy) / previewHeight.toFloat()),
            clampUnit((finderRect.right + dx) / previewWidth.toFloat()),
            clampUnit((finderRect.bottom + dy) / previewHeight.toFloat()),
        )
    }

    /**
     * Pins every fraction into 0..1, so any finder edge that lies beyond the scaled frame lands on
     * the frame border.
     */
    private fun clampUnit(rectCoordinates: Float): Float = when {
        rectCoordinates < 0f -> 0f
        rectCoordinates > 1f -> 1f
        else -> rectCoordinates
    }

    /**
     * The provider future completes asynchronously. Its listener runs on the main thread and is
     * the only place that assigns the lateinit cameraProvider, which is why startPreview and
     * stopPreview check isInitialized first.
     */
    @SuppressLint("RestrictedApi", "UnsafeExperimentalUsageError")
    private fun initCameraProvider() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * The use cases and camera are null until bindUseCases runs, and unbind or detach set the use
     * cases back to null. captureImage therefore does nothing in that window.
     */
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    /**
     * Set by the lockTo methods. The non-exact lock makes bindUseCases enable the sensor listener,
     * which then rotates only capture and analysis output.
     */
    private var orientationLocked = false
    private var orientationLockedExact = false
    private var forceMaxSnappingSize = false
    private var forceMaxSnappingQuality = false
    private var snappingAutoAdjustment = false
    /**
     * Atomic because it is written by callers and read while bindUseCases builds the preview; it
     * only takes effect at the next bind.
     */
    private val minFocusDistanceLocked = AtomicBoolean(false)
    /**
     * Ensures a single onCameraOpened call per streaming session; it is reset when the stream
     * becomes idle.
     */
    private var cameraOpenNotified = false
    private var captureCallback: CaptureCallback? = null

    /**
     * The frame (size) obtained from the Camera buffer set via [setPreviewFrameSize] or [setCameraFrameSize].
     */
    private var cameraFrameSize: Size? = null

    /**
     * The grabbed frame (size) for analysis with Vision based algorithms set via [setAnalyzerFrameSize]
     * or together with [cameraFrameSize] via [setCameraFrameSize].
     */
    private var analyzerFrameSize: Size? = null

    /**
     * The camera Picture size set via [setPictureSize].
     */
    private var pictureSize: Size? = null

    /**
     * Provides the camera and binds the use cases to the lifecycle.
     */
    private lateinit var cameraProvider: ProcessCameraProvider

    /**
     * CameraManager used to access system APIs and camera characteristics.
     */
    private var cameraManager: CameraManager? = null

    private var autoFocusOnTouch = true
    /**
     * Holds the last tapped square, which dispatchDraw keeps drawing; it is hidden through the
     * paint's alpha, never cleared.
     */
    private var touchFocusRect: Rect? = null
    /**
     * Holds the mirror flag of the latest takePicture call, read when the saved JPEG is handed to
     * picture callbacks.
     */
    private var mirrorPicture = false

    /**
     * The resolution attached to the preview use case.
     */
    private var previewSize: Size? = null

    /**
     * Built at each successful bind from the display, camera info, preview size and scale type;
     * focus requests return early while it is null.
     */
    private var meteringPointFactory: PreviewViewMeteringPointFactory? = null
    private var pinchScaleDetector: ScaleGestureDetector? = null
    /**
     * A range of linear zoom values in 0..1; the default allows the whole range and pinch zoom
     * snaps back inside it.
     */
    private var zoomRange: ZoomRange = ZoomRange(0f, 1f)
    /**
     * The value -1 marks "not set"; otherwise bindUseCases reapplies the stored level after every
     * bind, so zoom survives rebinding.
     */
    private var opticalZoomLevel: Float = -1f
    private var physicalZoomLevel: Float = -1f
    /**
     * Recorded from the preview display in setupPreviewView.
     */
    private var displayId: Int = -1
    private var lensFacing: Int = CameraMetadata.LENS_FACING_BACK

    /**
     * The selected camera module.
     */
    private var cameraModule = CameraModule.BACK

    /**
     * Adds a frame handler that receives the analyzed frames.
     */
    @Synchronized
    override fun addFrameHandler(frameHandler: FrameHandler) =
        this.frameHandlerDispatcher.addHandler(frameHandler)

    /**
     * Returns the attached handler of the given class.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        logger.logMethod()
        return this.frameHandlerDispatcher.findHandler(clazz)
    }

    /**
     * Remove the previously attached handler.
     */
    @Synchronized
    override fun removeFrameHandler(frameHandler: FrameHandler) =
        this.frameHandlerDispatcher.removeHandler(frameHandler)

    /**
     * Declared among the members but initialized with the other property initializers before the
     * constructor body runs.
     */
    private val frameHandlerDispatcher = FrameAnalyzer()

    /**
     * The activity orientation is reset only when the context is itself an Activity, not a wrapper
     * around one.
     */
    @Suppress("MagicNumber")
    override fun unlockOrientation() {
        orientationLocked = false
        orientationLockedExact = false
        if (this.context is Activity) (this.context as Activity)
            .requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        orientationListener?.disable()
    }

    @Suppress("MagicNumber")
    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToLandscape(exact: Boolean) {
        // The sensor listener is not enabled here; the next bindUseCases enables it when exact is
        // false.
        if (this.context is Activity) (this.context as Activity)
            .requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        orientationLocked = true
        orientationLockedExact = exact
    }

    @Suppress("MagicNumber")
    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToPortrait(exact: Boolean) {
        if (this.context is Activity) (this.context as Activity)
            .requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        orientationLocked = true
        orientationLockedExact = exact
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        pictureCallbacks.add(pictureCallback)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // The wrapper links lifecycle ON_START and ON_STOP to onResume and onPause. A lifecycle
        // that is already started brings a new observer up to date, so onResume can fire at once.
        // Without a lifecycle owner the wrapper is still stored but receives no events.
        val callbackWrapper = CameraStateCallbackWrapper(cameraStateCallback)
        lifecycleOwner?.lifecycle?.addObserver(callbackWrapper)
        cameraStateCallbacks.add(callbackWrapper)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun takePicture(withAutoFocus: Boolean) {
        this.takePicture(withAutoFocus, false)
    }

    /**
     * Returns silently when the lifecycle is below STARTED. If no owner exists the comparison is
     * null == false, which is false, so capture proceeds. A failed license check reports
     * cancellation to the take-picture callbacks instead.
     */
    override fun takePicture(withAutoFocus: Boolean, mirror: Boolean) {
        this.logger.logMethod()
        if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(
                androidx.lifecycle.Lifecycle.State.STARTED
            ) == false
        ) {
            return
        }
        this.mirrorPicture = mirror
        val hasCameraFeature =
            SapSingleton.getInstance().isFeatureLicensed(SdkFeature.NoSdkFeature)
        if (!hasCameraFeature) {
            notifyTakePictureCancelled()
            return
        }
        // With auto-focus, capture waits for the center focus future to finish, whether it
        // succeeds or fails, plus delayAfterFocusCompleteMs. If focusAtCenter cannot start
        // metering, its callback is never called and no capture follows.
        if (withAutoFocus) {
            this.focusAtCenter(object : AutoFocusCallback {
                override fun onAutoFocusCompleted() {
                    this@GalleroCameraXView.logger.logMethod()
                    postDelayed({
                        this@GalleroCameraXView.captureImage()
                    }, this@GalleroCameraXView.delayAfterFocusCompleteMs)
                }
            })
        } else {
            captureImage()
        }
    }

    override fun autoFocus() {
        this.focusAtCenter(null)
    }

    override fun continuousFocus() {
        // Cancels the active focus and metering action, including touch focus, so the camera's own
        // focus mode applies again.
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    private lateinit var flashView: SnapFlashView

    override fun setShutterSound(enabled: Boolean) {}

    override fun useFlash(enabled: Boolean) {
        // Drives the torch, a continuous light, rather than a per-shot flash; it has no effect
        // while no camera is bound.
        camera?.cameraControl?.enableTorch(enabled)
    }

    override fun isFlashEnabled(): Boolean {
        // Compares against 1, the CameraX TorchState.ON value; the result is false while no camera
        // is bound or no state has been posted.
        return camera?.cameraInfo?.torchState?.value == 1
    }

    override fun startPreview() {
        // Binds only after the provider has arrived and while the current preview is not bound.
        // The first bind comes from initCameraProvider instead.
        if (this::cameraProvider.isInitialized && preview?.let { cameraProvider.isBound(it) } != true) {
            bindCamera()
        }
    }

    override fun stopPreview() {
        // Shows the last preview frame as a still image so the screen is not blank while unbound;
        // onPreviewStateChanged fades it out on the next stream. The PreviewView bitmap may be
        // null.
        frozenPreviewOverlay.setImageBitmap(previewView.bitmap)
        frozenPreviewOverlay.visibility = View.VISIBLE
        if (this::cameraProvider.isInitialized) {
            unbindCamera()
        }
    }

    override fun restartPreview() {
        // Stop then start: the frozen overlay covers the gap while the use cases are rebuilt.
        stopPreview()
        startPreview()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        this.cameraModule = cameraModule
        // FRONT mirrors only the on-screen preview (see onPreviewStateChanged), while
        // FRONT_MIRRORED mirrors the analyzed frames. Both select the front lens, which the next
        // bind uses.
        lensFacing = when (cameraModule) {
            CameraModule.BACK -> CameraMetadata.LENS_FACING_BACK
            CameraModule.FRONT_MIRRORED, CameraModule.FRONT -> CameraMetadata.LENS_FACING_FRONT
        }
        loadCameraSizes()
    }

    override fun setPreviewMode(previewMode: CameraPreviewMode) {
        // Frame rect math reads this on the next frame. The PreviewView scale type and the
        // metering factory only pick it up at setupPreviewView or the next bind.
        this.previewMode = previewMode
    }

    override fun usePinchToZoom(enabled: Boolean) {
        // Disabling drops the detector; the touch listener also checks this flag before routing
        // multi-touch events.
        pinchToZoomEnabled.set(enabled)
        setupPinchZoom()
    }

    override fun setAutoFocusOnTouch(enabled: Boolean) {
        this.autoFocusOnTouch = enabled
    }

    override fun setOpticalZoomLevel(level: Float) {
        // Takes a linear zoom in 0..1, checked only against that interval and not against
        // zoomRange. The value is stored so that it is reapplied after each bind.
        if (level !in 0.0..1.0) {
            throw CameraConfigurationException("Invalid zoom level value ($level)!")
        }
        opticalZoomLevel = level
        camera?.cameraControl?.setLinearZoom(level)
    }

    override fun setOpticalZoomRange(zoomRange: ZoomRange) {
        if ((zoomRange.minZoomFactor !in 0.0..1.0) ||
            (zoomRange.maxZoomFactor !in 0.0..1.0) ||
            (zoomRange.minZoomFactor > zoomRange.maxZoomFactor)
        ) {
            throw CameraConfigurationException("Invalid zoom range value!")
        }
        this.zoomRange = zoomRange
        // Pulls the live zoom into the new range. Example: current 0.1 with range 0.2..0.8 calls
        // setOpticalZoomLevel(0.2), which also stores 0.2 for later binds.
        camera?.let {
            val currentRatio = it.cameraInfo.zoomState.value?.linearZoom ?: 0f
            if (currentRatio < zoomRange.minZoomFactor) {
                setOpticalZoomLevel(zoomRange.minZoomFactor)
            }
            if (currentRatio > zoomRange.maxZoomFactor) {
                setOpticalZoomLevel(zoomRange.maxZoomFactor)
            }
        }
    }

    /**
     * Takes a zoom ratio, not a linear value, and stores it before the camera check so that a
     * later bind reapplies it. Example: with a reported ratio range of 0.6..8, a request of 10
     * sets 8. With no zoom state posted, both bounds fall back to 1, so the ratio set is 1.
     */
    override fun setPhysicalZoom(zoomLevel: Float) {
        physicalZoomLevel = zoomLevel
        val camera = camera ?: return

        val maxZoom = camera.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f
        val minZoom = camera.cameraInfo.zoomState.value?.minZoomRatio ?: 1f

        when {
            zoomLevel <= minZoom -> camera.cameraControl.setZoomRatio(minZoom)
            zoomLevel >= maxZoom -> camera.cameraControl.setZoomRatio(maxZoom)
            else -> camera.cameraControl.setZoomRatio(zoomLevel)
        }
    }

    override fun setUiZoomLevel(zoomLevel: Float) {
        // UI zoom is treated as a physical zoom ratio.
        setPhysicalZoom(zoomLevel)
    }

    override fun lockMinFocusDistance(locked: Boolean) {
        // Read only while bindUseCases builds the preview, so a change needs a rebind to apply.
        minFocusDistanceLocked.set(locked)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        pictureCallbacks.remove(pictureCallback)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        // Matches the wrapped callback by identity. filter builds a separate list, so removing
        // entries from the set inside forEach does not disturb the loop.
        cameraStateCallbacks.filter { it.stateCallback === cameraStateCallback }.forEach {
            lifecycleOwner?.lifecycle?.removeObserver(it)
            cameraStateCallbacks.remove(it)
        }
    }

    /**
     * Sets the camera picture frame size to handle.
     */
    fun setPreviewFrameSize(frameSize: Size) {
        this.cameraFrameSize = frameSize
    }

    /**
     * Sets the frame size used for the frame analysis.
     */
    fun setAnalyzerFrameSize(frameSize: Size) {
        this.analyzerFrameSize = frameSize
    }

    /**
     * Sets the camera picture frame size used for both the preview and the frame analysis.
     */
    fun setCameraFrameSize(frameSize: Size) {
        this.cameraFrameSize = frameSize
        this.analyzerFrameSize = frameSize
    }

    /**
     * Sets the camera picture size to the camera handle.
     */
    fun setPictureSize(pictureSize: Size) {
        this.pictureSize = pictureSize
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    /**
     * The pause between focus completion and capture. Capture is posted to the main thread with
     * this delay, which defaults to 20 ms.
     */
    override var delayAfterFocusCompleteMs: Long
        get() = delayAfterFocusMs
        set(delay) {
            this.delayAfterFocusMs = delay
        }

    override fun setCaptureCallback(callback: CaptureCallback?) {
        // Invoked on the main thread as soon as a capture succeeds, before the JPEG has been
        // saved.
        captureCallback = callback
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        // Chooses the capture mode at the next bind.
        forceMaxSnappingQuality = enabled
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        // Switches applyBestSize from aspect-based sizing to the largest resolution.
        forceMaxSnappingSize = enabled
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        // Makes bindCamera request the AUTO extension when the device offers it.
        snappingAutoAdjustment = enabled
    }

    override fun getFinderViewId(): Int = finderViewHandler.getFinderViewId()

    private var previewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
    /**
     * Written on the frame executor for every analyzed frame and read when a saved JPEG is
     * delivered. It holds the finder's normalized corners clockwise from top-left, or nothing when
     * no finder is visible.
     */
    private var finderCorners: List<PointF> = emptyList()
    private var delayAfterFocusMs: Long = 20
    /**
     * Updates the target rotation of all three use cases when this view's display rotates.
     * View.display is null while detached, so events are then ignored.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        @SuppressLint("UnsafeOptInUsageError")
        override fun onDisplayChanged(changedDisplayId: Int) {
            if (changedDisplayId == display?.displayId) {
                val rotation = display.rotation
                logger.d(TAG, "Rotation changed: $rotation")
                imageCapture?.setTargetRotation(rotation)
                preview?.setTargetRotation(rotation)
                imageAnalysis?.setTargetRotation(rotation)
            }
        }

        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
    }

    private val displayManager: DisplayManager by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * Separate single-thread executors. cameraExecutor runs capture I/O, JPEG saving and
     * focus-result listeners, analyzerExecutor receives analysis frames, and frameExecutor runs
     * the handlers. Detach shuts them down and attach recreates them; the isShutdown checks
     * elsewhere avoid submitting to a stopped executor, which would throw
     * RejectedExecutionException.
     */
    private var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var analyzerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var frameExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val focusPaint = Paint()
    /**
     * Sets deduplicate callbacks by equality, so the same callback added twice is notified once.
     */
    private val cameraStateCallbacks = mutableSetOf<CameraStateCallbackWrapper>()
    private val pictureCallbacks = mutableSetOf<BasePictureCallback>()
    private val takePictureCallbacks = mutableSetOf<CameraTakePictureCallback>()
    /**
     * Pixel thresholds read from resources in the constructor and passed unchanged with every
     * frame to the handlers.
     */
    private var innerFinderThreshold: Int
    private var outerFinderThreshold: Int
    /**
     * Filled from the Camera2 stream configuration of the first camera that matches lensFacing:
     * SurfaceHolder sizes for preview and analysis, ImageReader sizes for still capture. Only the
     * forced maximum-size path reads them.
     */
    var supportedPreviewSizes: Array<Size> = emptyArray()
    var supportedPictureSizes: Array<Size> = emptyArray()
    private var orientationListener: OrientationListener? = null
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NULL
    private val logger = LoggerProvider.getLogger()
    private val finderViewHandler: FinderViewAttributeHandlerImpl
    /**
     * An explicitly assigned owner wins; otherwise the owner is unwrapped from the context on
     * every read.
     */
    var lifecycleOwner: LifecycleOwner? = null
        get() = field ?: unwrapLifecycleOwner(context)
    private val pinchToZoomEnabled = AtomicBoolean(true)
    private val frozenPreviewOverlay: ImageView
    private val previewView: PreviewView

    /**
     * Returns 1 when the view's snapped aspect is wider than 5:3 and 0 otherwise. These are the
     * CameraX AspectRatio.RATIO_16_9 and RATIO_4_3 values, so a snapped 16:9 gives 1 and both 4:3
     * and 1:1 give 0.
     */
    private fun getAspectIndex(): Int =
        if (computeAspectSize().run { width.toDouble() / height } > RATIO_5_3) 1 else 0

    /**
     * Snaps the view's long/short ratio to the closest of 4:3, 16:9 and 1:1 and returns (long
     * side, long side / ratio). Example: 1080x2340 gives a ratio of 2.167, closest to 16:9, so the
     * result is 2340x1316. Before layout both sides are 0, the ratio is NaN, no comparison
     * succeeds, and the result is 0x0.
     */
    private fun computeAspectSize(): Size =
        (max(measuredWidth, measuredHeight) to min(measuredWidth, measuredHeight)).run {
            val aspectRatio = first.toDouble() / second.toDouble()
            var ratio = RATIO_1_1
            listOf(RATIO_4_3, RATIO_16_9, RATIO_1_1).forEach {
                if (abs(it - aspectRatio) < abs(ratio - aspectRatio)) {
                    ratio = it
                }
            }
            Size(first, (first.toDouble() / ratio).toInt())
        }

    private fun loadCameraSizes() {
        // Uses the first camera id whose facing matches lensFacing; when no camera matches, the
        // earlier arrays are kept unchanged.
        cameraManager?.cameraIdList?.firstOrNull { isCameraFacing(it) }?.let {
            val cameraCharacteristics = cameraManager!!.getCameraCharacteristics(it)

            val cameraConfig = cameraCharacteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]
            this@GalleroCameraXView.supportedPreviewSizes = cameraConfig?.getOutputSizes(SurfaceHolder::class.java) ?: emptyArray()
            this@GalleroCameraXView.supportedPictureSizes = cameraConfig?.getOutputSizes(ImageReader::class.java) ?: emptyArray()
        }
    }

    /**
     * Creates the detector once and reuses it; the touch listener is what feeds it events.
     */
    private fun setupPinchZoom() {
        if (!pinchToZoomEnabled.get()) {
            pinchScaleDetector = null
            return
        }

        if (pinchScaleDetector == null) {
            pinchScaleDetector = ScaleGestureDetector(
                context,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Returning true even on early exits makes the detector reset its scale factor
                // each event, so pinch movement past a range limit is discarded rather than
                // accumulated.
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val camera = this@GalleroCameraXView.camera ?: return true
                    val currentZoomRatio = camera.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                    val detectorScaleFactor = pinchScaleDetector?.scaleFactor ?: return true
                    val currentZoom = camera.cameraInfo.zoomState.value?.linearZoom ?: 0f
                    if (currentZoom <= this@GalleroCameraXView.zoomRange.minZoomFactor && detectorScaleFactor < 1f ||
                        currentZoom >= this@GalleroCameraXView.zoomRange.maxZoomFactor && detectorScaleFactor > 1f ||
                        detectorScaleFactor == 1f
                    ) {
                        return true
                    }
                    // Scales the current ratio by the gesture factor (ratio 2.0 with factor 1.1
                    // requests 2.2), then snaps back to zoomRange using the linear zoom that the
                    // camera reports.
                    camera.cameraControl.setZoomRatio(currentZoomRatio * detectorScaleFactor)
                    val newZoom = camera.cameraInfo.zoomState.value?.linearZoom ?: 0f
                    if (newZoom < this@GalleroCameraXView.zoomRange.minZoomFactor) {
                        camera.cameraControl.setLinearZoom(this@GalleroCameraXView.zoomRange.minZoomFactor)
                    } else if (newZoom > this@GalleroCameraXView.zoomRange.maxZoomFactor) {
                        camera.cameraControl.setLinearZoom(this@GalleroCameraXView.zoomRange.maxZoomFactor)
                    }
                    return true
                }
            })
        }
    }

    /**
     * Event listener for orientation changes.
     */
    private inner class OrientationListener(context: Context) :
        @Suppress("MagicNumber") OrientationEventListener(context, SensorManager.SENSOR_DELAY_FASTEST) {

        private var enabled = false
        var lastRotation: Int = -1

        init {
            // Sets the enabled flag to false at creation; only bindUseCases with a non-exact lock
            // enables it.
            this.disable()
        }

        /**
         * Ignores readings until a camera is bound and acts only when the snapped angle changes.
         * Sensor angles turn the opposite way to display rotation, hence 90 maps to ROTATION_270.
         * Only capture and analysis are retargeted, so the preview keeps the locked layout
         * orientation.
         */
        override fun onOrientationChanged(orientation: Int) {
            if (this@GalleroCameraXView.camera == null || !canDetectOrientation() || orientation == ORIENTATION_UNKNOWN) {
                return
            }

            val rotation: Int = snapRotation(orientation)
            if (rotation == this.lastRotation) {
                return
            }

            val surfaceRotation = when (rotation) {
                90 -> Surface.ROTATION_270
                180 -> Surface.ROTATION_180
                270 -> Surface.ROTATION_90
                else -> Surface.ROTATION_0
            }
            logger.d(TAG, "Rotation changed: $surfaceRotation")
            imageCapture?.setTargetRotation(surfaceRotation)
            imageAnalysis?.setTargetRotation(surfaceRotation)

            this.lastRotation = rotation
        }

        /**
         * Snaps to the 90-degree step that is strictly less than 45 degrees away; anything else
         * gives 0. Example: 44 gives 0 and 46 gives 90, while 350 and exactly 45, 135, 225 or 315
         * also give 0 because no step is strictly closer.
         */
        @Suppress("MagicNumber")
        private fun snapRotation(rotation: Int): Int =
            ROTATIONS.firstOrNull { abs(rotation - it) < 45 } ?: 0

        fun isEnabled() = enabled

        fun resetLastRotation() {
            lastRotation = -1
        }

        override fun disable() {
            enabled = false
            super.disable()
        }

        override fun enable() {
            enabled = true
            super.enable()
        }
    }

    /**
     * On the first STREAMING after idle, notifies the open callback once and fades out the frozen
     * snapshot, recycling its bitmap after hiding it. IDLE or null resets the flag so the next
     * stream notifies again. FRONT mirrors the preview horizontally.
     */
    private fun onPreviewStateChanged(state: PreviewView.StreamState?) {
        when (state) {
            PreviewView.StreamState.STREAMING -> {
                if (cameraModule == CameraModule.FRONT) {
                    previewView.scaleX = -1f
                }
                if (!cameraOpenNotified) {
                    cameraOpenNotified = true
                    cameraOpenCallback.onCameraOpened()
                    with(frozenPreviewOverlay) {
                        if (visibility == View.VISIBLE) {
                            animate().setDuration(FOCUS_FADE_DURATION_MS).alpha(0f).withEndAction {
                                visibility = View.GONE
                                alpha = 1f
                                (drawable as BitmapDrawable?)?.bitmap?.recycle()
                                setImageBitmap(null)
                            }.start()
                        }
                    }
                }
            }

            PreviewView.StreamState.IDLE, null -> cameraOpenNotified = false
            else -> Unit
        }
    }

    /**
     * Recreates executors that a previous detach shut down and clears lastRotation so the first
     * sensor reading is applied. setupPreviewView is posted so that it runs after attach
     * completes, when the PreviewView reports its display.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (cameraExecutor.isShutdown) {
            cameraExecutor = Executors.newSingleThreadExecutor()
        }
        if (analyzerExecutor.isShutdown) {
            analyzerExecutor = Executors.newSingleThreadExecutor()
        }
        if (frameExecutor.isShutdown) {
            frameExecutor = Executors.newSingleThreadExecutor()
        }
        orientationListener?.lastRotation = -1
        displayManager.registerDisplayListener(displayListener, null)
        post { setupPreviewView() }
    }

    /**
     * Shutdown lets queued work finish but accepts no new tasks. Dropping the use-case references
     * makes capture a no-op; the binding itself stays with the lifecycle owner.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        flashView.cancel()
        cameraExecutor.shutdown()
        analyzerExecutor.shutdown()
        frameExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener?.disable()
        preview = null
        imageCapture = null
        imageAnalysis = null
    }

    /**
     * Looks for the finder by id in the parent, then in the grandparent; the result is null when
     * the found view is not an IFinderView.
     */
    private fun getFinderView(): IFinderView? {
        val parentView = this.parent as? ViewGroup ?: return null
        var finderView: View? = parentView.findViewById(this.getFinderViewId())

        if (finderView == null) {
            finderView = (parentView.parent as? ViewGroup)?.findViewById(this.getFinderViewId()) ?: return null
        }
        return finderView as? IFinderView
    }

    /**
     * Uses the first BasePolygonView among this view's children, falling back to its siblings;
     * without one, nothing happens.
     */
    private fun applyPreviewToPolygon(size: Size) {
        (
            this.children.firstOrNull { it is BasePolygonView } ?:

            (this.parent as? ViewGroup)?.children
                ?.firstOrNull { it is BasePolygonView }
            ?: return
            ).let {

            val polygonView = it
            centerPreviewLayout(this, polygonView, size)
        }
    }

    /**
     * Insets the polygon view by half the difference between the view size and the scaled buffer
     * size on each side. Example: width 1080 with a width factor of 0.9 gives 972 and left and
     * right margins of 54. The polygon's layout params must be FrameLayout params.
     */
    private fun centerPreviewLayout(preview: View, polygonView: View, previewSize: Size) {
        val previewTransformedSize = when (previewMode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(preview, previewSize)
            CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(preview, previewSize)
        }

        val previewWidth = preview.measuredWidth
        val previewHeight = preview.measuredHeight

        val transformedPreviewWidth = previewWidth * previewTransformedSize.first
        val transformedPreviewHeight = previewHeight * previewTransformedSize.second

        val polygonLayoutParams = polygonView.layoutParams as FrameLayout.LayoutParams
        polygonLayoutParams.leftMargin = ((previewWidth - transformedPreviewWidth) / 2).toInt()
        polygonLayoutParams.rightMargin = polygonLayoutParams.leftMargin
        polygonLayoutParams.topMargin = ((previewHeight - transformedPreviewHeight) / 2).toInt()
        polygonLayoutParams.bottomMargin = polygonLayoutParams.topMargin

        polygonView.layoutParams = polygonLayoutParams
    }

    private fun updateFinderParameters(cameraSize: Size) {
        if (parent == null) return
        val finderView = getFinderView() ?: return
        finderView.setCameraParameters(cameraSize.width, cameraSize.height, previewMode)
    }

    /**
     * The image arrives on cameraExecutor. The flash animation and captureCallback are posted to
     * the main thread, and JPEGImageSaver is queued behind this callback on the same single-thread
     * executor. A successful save reaches every picture callback with the finder corners current
     * at that moment; every failure reports cancellation.
     */
    private fun captureImage() {
        imageCapture?.run {
            if (cameraExecutor.isShutdown) return

            takePicture(cameraExecutor, object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    if (cameraExecutor.isShutdown) {
                        image.close()
                        return
                    }

                    post {
                        flashView.playSelf()
                        captureCallback?.onImageCaptured()
                    }

                    cameraExecutor.execute(
                        JPEGImageSaver(
                            image,
                            cameraExecutor,
                            object : JPEGImageSaver.OnImageProcessedCallback {

                                override fun onError(code: JPEGImageSaver.SaveError, message: String?, t: Throwable?) {
                                    logger.e(TAG, "Photo capture failed: $message")
                                    logger.logException(t)
                                    notifyTakePictureCancelled()
                                }

                                override fun onImageSaved(bytes: ByteArray, rotation: Int) {
                                    pictureCallbacks.forEach { callback ->
                                        callback.onPictureTakenInternal(
                                            bytes,
                                            rotation,
                                            finderCorners,
                                            mirrorPicture
                                        )
                                    }
                                }
                            }
                        )
                    )
                }

                override fun onError(exception: ImageCaptureException) {
                    logger.e(TAG, "Photo capture failed: ${exception.message}")
                    logger.logException(exception)
                    notifyTakePictureCancelled()
                }
            })
        }
    }

    /**
     * Binding happens on the main thread on both paths. With auto adjustment it waits for the
     * ExtensionsManager and uses the AUTO extension selector only when the chosen lens supports
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindCamera() {
        var cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        if (snappingAutoAdjustment) {
            val applicationContext = context.applicationContext
            val listenableFuture = ExtensionsManager.getInstanceAsync(applicationContext, cameraProvider)
            listenableFuture.addListener({
                val extensionsManager = listenableFuture.get()

                if (extensionsManager.isExtensionAvailable(cameraSelector, ExtensionMode.AUTO)) {
                    val cameraSelectorWithExtensions = extensionsManager.getExtensionEnabledCameraSelector(
                        cameraSelector,
                        ExtensionMode.AUTO
                    )
                    cameraSelector = cameraSelectorWithExtensions
                }

                bindUseCases(cameraSelector)
            }, ContextCompat.getMainExecutor(context))
        } else bindUseCases(cameraSelector)
    }

    /**
     * ProcessCameraProvider is shared across the process, so unbindAll releases every use case
     * bound through it. imageAnalysis keeps its reference here and is replaced at the next bind.
     */
    private fun unbindCamera() {
        cameraProvider.unbindAll()
        preview = null
        imageCapture = null
    }

    /**
     * Needs the PreviewView's display for its rotation; without one nothing is rebuilt. Everything
     * bound earlier is released first so the new use cases replace it.
     */
    private fun bindUseCases(cameraSelector: CameraSelector) {
        if (previewView.display == null) return

        val rotation = previewView.display.rotation
        unbindCamera()

        preview = Preview.Builder().run {
            setTargetRotation(rotation)
            applyBestSize(this, cameraFrameSize, supportedPreviewSizes)
            if (minFocusDistanceLocked.get()) applyManualFocus(this)
            build()
        }

        imageCapture = ImageCapture.Builder().run {
            setTargetRotation(rotation)
            setJpegQuality(DEFAULT_QUALITY)
            setIoExecutor(cameraExecutor)
            // 0: maximize quality, 1: minimize latency
            setCaptureMode(if (forceMaxSnappingQuality) 0 else 1)
            applyBestSize(this, pictureSize, supportedPictureSizes)
            build()
        }

        imageAnalysis = ImageAnalysis.Builder().run {
            setTargetRotation(rotation)
            // keep only the latest frame
            setBackpressureStrategy(0)
            // The analyzer feeds frames to frameHandlerDispatcher on analyzerExecutor.
            setImageQueueDepth(3)
            applyBestSize(this, analyzerFrameSize, supportedPreviewSizes)
            build().also {
                it.setAnalyzer(analyzerExecutor, frameHandlerDispatcher)
            }
        }

        try {
            // With no lifecycle owner nothing is bound and camera keeps its previous value. Any
            // exception from binding or the setup below is logged and not rethrown.
            lifecycleOwner?.let {
                camera = cameraProvider.bindToLifecycle(it, cameraSelector, preview, imageCapture, imageAnalysis)
                preview?.setSurfaceProvider(previewView.surfaceProvider)
                // Stored zoom values are reapplied on a later main-loop turn, after
                // bindToLifecycle has returned.
                if (opticalZoomLevel != -1f) {
                    this.post {
                        camera?.cameraControl?.setLinearZoom(opticalZoomLevel)
                    }
                }
                if (physicalZoomLevel != -1f) {
                    this.post {
                        setPhysicalZoom(physicalZoomLevel)
                    }
                }

                val attachedResolution = preview?.attachedSurfaceResolution
                attachedResolution?.let { resolution ->
                    val surfaceRotationDegrees: Int = ScaleTypeTransform.rotationDegreesFromSurfaceRotation(rotation)
                    // By operator precedence this reads (natural portrait, rotation 0 or 180,
                    // landscape buffer) or (rotation 90 or 270, portrait buffer); the second case
                    // does not involve isNaturalPortrait. Example: rotation 0 with a 1920x1080
                    // buffer gives 1080x1920 for the finder and polygon.
                    if (ScaleTypeTransform.isNaturalPortrait(context, rotation) &&
                        (surfaceRotationDegrees == 0 || surfaceRotationDegrees == 180) && resolution.width > resolution.height ||
                        (surfaceRotationDegrees == 90 || surfaceRotationDegrees == 270) && resolution.height > resolution.width
                    ) {
                        val swappedResolution = Size(resolution.height, resolution.width)
                        updateFinderParameters(swappedResolution)
                        applyPreviewToPolygon(swappedResolution)
                    } else {
                        updateFinderParameters(resolution)
                        applyPreviewToPolygon(resolution)
                    }
                }

                previewSize = attachedResolution

                // camera was assigned by bindToLifecycle just above; the factory maps view touch
                // points to metering points for the current preview size and scale type.
                meteringPointFactory = PreviewViewMeteringPointFactory(
                    display,
                    camera!!.cameraInfo,
                    previewSize,
                    previewMode.toScaleType(),
                    width,
                    height
                )

                if (orientationLocked && !orientationLockedExact) {
                    orientationListener?.enable()
                }

                // Every touch is consumed. Multi-touch with pinch enabled cancels focus and drives
                // zoom; single touches go to tap-to-focus.
                previewView.setOnTouchListener { _, event ->
                    if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
                        continuousFocus()
                        pinchScaleDetector?.onTouchEvent(event)
                    } else {
                        handleTouchFocus(event)
                    }
                    return@setOnTouchListener true
                }
            }
        } catch (e: Exception) {
            logger.logException(e)
        }
    }

    /**
     * Called from the main thread on a license failure and from camera threads on capture or save
     * errors.
     */
    private fun notifyTakePictureCancelled() {
        takePictureCallbacks.forEach {
            it.onTakePictureCancelled()
        }
    }

    /**
     * Without a display nothing is set up, and the next chance comes at the next attach.
     */
    private fun setupPreviewView() {
        if (previewView.display != null) {
            displayId = previewView.display.displayId
            val scaleType = when (previewMode) {
                CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
                CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
            }
            previewView.scaleType = scaleType
            initCameraProvider()
            setupPinchZoom()
        }
    }

    /**
     * CameraX does not allow both a target resolution and a target aspect ratio, so each branch
     * sets only one. Example: 2340x1316 becomes a max of 234000x131600; it is not square, so the
     * aspect index 1 is used. A square view sets a target resolution instead.
     */
    @SuppressLint("RestrictedApi")
    private fun applyCustomSize(builder: ImageOutputConfig.Builder<*>, customSize: Size?) {
        if (customSize != null) {
            builder.setTargetResolution(customSize)
        } else {
            val customResolution = computeAspectSize().run {
                Size(width * 100, height * 100)
            }
            builder.setMaxResolution(customResolution)

            val square = customResolution.width == customResolution.height
            if (square) {
                builder.setTargetResolution(customResolution)
            } else {
                builder.setTargetAspectRatio(getAspectIndex())
            }
        }
    }

    /**
     * In the forced path setMaxResolution returns the builder, so any customSize counts as
     * applied. Otherwise the largest supported size by area is used: 4032x3024 (12.2M) beats
     * 3840x2160 (8.3M). An empty supported list sets no size at all.
     */
    private fun applyBestSize(builder: ImageOutputConfig.Builder<*>, customSize: Size?, supportedSizes: Array<Size>) {
        if (forceMaxSnappingSize) {
            val isCustomResolutionApplied = customSize != null && builder.setMaxResolution(customSize) != null
            if (!isCustomResolutionApplied) {
                val bestResolution = supportedSizes.maxByOrNull { it.width * it.height }
                bestResolution?.let { size ->
                    builder.setMaxResolution(size)
                }
            }
        } else {
            applyCustomSize(builder, customSize)
        }
    }

    @Suppress("MagicNumber")
    private fun handleTouchFocus(event: MotionEvent) {
        if (event.action != MotionEvent.ACTION_DOWN || !autoFocusOnTouch) {
            return
        }

        showTouchFocusRect(event)

        // 1: auto focus, 2: auto exposure
        val focusMetering = meteringPointFactory?.createPoint(event.x, event.y)?.let {
            FocusMeteringAction.Builder(it, 1)
                .addPoint(it, 2).setAutoCancelDuration(5, TimeUnit.SECONDS).build()
        } ?: return

        val listenableFuture = camera?.cameraControl?.startFocusAndMetering(focusMetering) ?: return

        if (!cameraExecutor.isShutdown) {
            // The result comes back on cameraExecutor and is posted to the UI thread. A failed or
            // cancelled future, for example one replaced by a newer action, is shown as a focus
            // failure.
            listenableFuture.addListener({
                previewView.post {
                    try {
                        flashFocusIndicator(listenableFuture.get().isFocusSuccessful)
                    } catch (e: Exception) {
                        logger.logException(e)
                        flashFocusIndicator(false)
                    }
                }
            }, cameraExecutor)
        }
    }

    @Suppress("MagicNumber")
    private fun focusAtCenter(autoFocusCallback: AutoFocusCallback?) {
        // 1: auto focus, 2: auto exposure
        val focusMetering = meteringPointFactory?.createPoint(
            (previewView.measuredWidth / 2).toFloat(),
            (previewView.measuredHeight / 2).toFloat()
        )?.let {
            FocusMeteringAction.Builder(it, 1)
                .addPoint(it, 2)
                .setAutoCancelDuration(5, TimeUnit.SECONDS).build()
        } ?: return

        val listenableFuture = camera?.cameraControl?.startFocusAndMetering(focusMetering)

        if (!cameraExecutor.isShutdown && listenableFuture != null) {
            listenableFuture.addListener({
                try {
                    listenableFuture.get()
                } catch (e: Exception) {
                    logger.logException(e)
                } finally {
                    autoFocusCallback?.onAutoFocusCompleted()
                }
            }, cameraExecutor)
        }
    }

    /**
     * Shows the touch focus rectangle around the touched point.
     */
    @Suppress("MagicNumber")
    private fun showTouchFocusRect(event: MotionEvent) {
        // setColor replaces the whole ARGB value, so this also restores full alpha after an
        // earlier hide. Example: a tap at (500, 800) gives a square from (425, 725) to (575, 875).
        focusPaint.color = ContextCompat.getColor(context, android.R.color.white)
        touchFocusRect = Rect(
            (event.x - TOUCH_FOCUS_HALF_SIZE).toInt(),
            (event.y - TOUCH_FOCUS_HALF_SIZE).toInt(),
            (event.x + TOUCH_FOCUS_HALF_SIZE).toInt(),
            (event.y + TOUCH_FOCUS_HALF_SIZE).toInt()
        )
        invalidate()
    }

    /**
     * Draws the touch focus rectangle on top of the children.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Drawn after the children so the square appears above the preview.
        super.dispatchDraw(canvas)
        touchFocusRect?.let { canvas.drawRect(it, focusPaint) }
    }

    @Suppress("MagicNumber")
    private fun flashFocusIndicator(success: Boolean) {
        touchFocusRect?.let {
            if (focusPaint.color != Color.WHITE) {
                focusPaint.alpha = 0
                invalidate()
                return
            }

            focusPaint.color = ContextCompat.getColor(
                context,
                if (success) android.R.color.holo_green_light
                else android.R.color.holo_red_light
            )
            invalidate()
            postDelayed({
                resetFocusRect(this)
            }, 1000)
        }
    }

    /**
     * Turns auto-focus off and fixes the lens at the camera's minimum focus distance. In Camera2
     * both values are diopters, so this is the nearest focus. A value of 0, reported by
     * fixed-focus lenses, means infinity.
     */
    private fun applyManualFocus(builder: Preview.Builder) {
        val cameraManager = cameraManager ?: return
        val cameraId = cameraManager.cameraIdList.firstOrNull { isCameraFacing(it) } ?: return
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
        val minFocusDistance = cameraCharacteristics[CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE] ?: 0f
        val camera2Interop = androidx.camera.camera2.interop.Camera2Interop.Extender(builder)
        camera2Interop.setCaptureRequestOption(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_OFF
        )
        camera2Interop.setCaptureRequestOption(CaptureRequest.LENS_FOCUS_DISTANCE, minFocusDistance)
    }

    /**
     * Returns true when no CameraManager exists, so the first camera id is used. Reading the
     * characteristics can throw CameraAccessException.
     */
    @Throws(CameraAccessException::class)
    private fun isCameraFacing(cameraId: String) = cameraManager?.let { cameraManager ->
        cameraManager.getCameraCharacteristics(cameraId)[CameraCharacteristics.LENS_FACING] == lensFacing
    } ?: true

    /**
     * Uses the same mapping as setupPreviewView, so the metering factory matches the preview's
     * scale type.
     */
    private fun CameraPreviewMode.toScaleType(): PreviewView.ScaleType = when (this) {
        CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
        CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
    }

    /**
     * Holds the registered handlers and lets only one frame be in flight: activeFrames goes up on
     * the analyzer thread before hand-off and down on every exit from processFrame.
     */
    inner class FrameAnalyzer : ImageAnalysis.Analyzer {
        private val handlers = mutableSetOf<FrameHandler>()
        private val activeFrames = AtomicInteger(0)

        fun addHandler(frameHandler: FrameHandler) {
            synchronized(this@FrameAnalyzer.handlers) {
                handlers.add(frameHandler)
            }
        }

        fun removeHandler(frameHandler: FrameHandler) {
            synchronized(this@FrameAnalyzer.handlers) {
                handlers.remove(frameHandler)
            }
        }

        fun <T : FrameHandler> findHandler(clazz: Class<T>): T? {
            // Unchecked cast: the exact class match above makes the found handler an instance of
            // T.
            return handlers.find { it::class.java == clazz } as T?
        }

        @SuppressLint("RestrictedApi")
        override fun analyze(image: ImageProxy) {
            // While a frame is still being processed, or when no handlers exist, new frames are
            // closed and dropped.
            if (isBusy() || handlers.isEmpty()) {
                image.close()
                return
            }

            activeFrames.incrementAndGet()

            val imageOrientation = image.imageInfo.rotationDegrees
            val imageWidth = image.width
            val imageHeight = image.height

            // The NV21 copy lets the ImageProxy close before the slower work, so CameraX can reuse
            // its buffer.
            val frameNV21 = PreviewImageUtil.convertYUV420toNV21(image)
            image.close()

            val nv21 = if (cameraModule == CameraModule.FRONT_MIRRORED) {
                rotateFrame(frameNV21, imageWidth, imageHeight, imageOrientation)
            } else {
                frameNV21
            }

            if (frameExecutor.isShutdown) {
                activeFrames.decrementAndGet()
                return
            }
            frameExecutor.execute {
                processFrame(
                    imageOrientation,
                    imageWidth,
                    imageHeight,
                    this@GalleroCameraXView,
                    this,
                    nv21
                )
            }
        }

        // Mirrors an NV21 frame according to the image orientation
        private fun rotateFrame(
            frame: ByteArray,
            imageWidth: Int,
            imageHeight: Int,
            imageOrientation: Int,
        ): ByteArray {
            val bitmap = PreviewImageUtil.convertNV21ToBitmap(
                frame,
                imageWidth,
                imageHeight,
                0
            )

            val matrix = Matrix()
            when (imageOrientation) {
                0, 180 -> matrix.preScale(-1f, 1f)
                else -> matrix.preScale(1f, -1f)
            }

            val actualRot =
                Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true)
            val outBuffer = CameraImageUtils.bitmapToNv21(actualRot, imageWidth, imageHeight)

            bitmap.recycle()
            actualRot.recycle()
            return outBuffer
        }

        private fun processFrame(
            imageOrientation: Int,
            imageWidth: Int,
            imageHeight: Int,
            galleroCameraView: GalleroCameraXView,
            frameAnalyzer: FrameAnalyzer,
            frame: ByteArray,
        ) {
            var crop = RectF(0f, 0f, 1f, 1f)
            // Gives the upright frame size after rotation. Example: a 1280x720 image at 90 degrees
            // gives width 720 and height 1280, while at 0 degrees it stays 1280x720.
            val frameWidth = when (imageOrientation) {
                0, 180 -> if (imageWidth < imageHeight) imageHeight else imageWidth
                else -> if (imageWidth > imageHeight) imageHeight else imageWidth
            }

            val frameHeight = when (imageOrientation) {
                0, 180 -> if (imageWidth >= imageHeight) imageHeight else imageWidth
                else -> if (imageWidth <= imageHeight) imageHeight else imageWidth
            }
            val realFinderRect =
                galleroCameraView.computeFinderRect(frameWidth, frameHeight, galleroCameraView.previewMode)
            crop =
                galleroCameraView.computeCropRect(frameWidth, frameHeight, galleroCameraView.previewMode)
            var finderRect: Rect? = null

            // Converts the finder fractions to pixels of the upright frame. Example: (0.1, 0.2,
            // 0.9, 0.5) on 720x1280 gives Rect(72, 256, 648, 640). An edge outside the frame or an
            // empty rect drops the frame with an error log and frees the in-flight slot.
            realFinderRect?.let { frameRelativeRect ->
                val absoluteRect = Rect(
                    (frameWidth * frameRelativeRect.left).toInt(),
                    (frameHeight * frameRelativeRect.top).toInt(),
                    (frameWidth * frameRelativeRect.right).toInt(),
                    (frameHeight * frameRelativeRect.bottom).toInt()
                )
                finderRect = absoluteRect

                if (absoluteRect.left < 0 || absoluteRect.left > frameWidth) {
                    galleroCameraView.logger.e("Camera", FINDER_OVERLAY_FRAME_MISMATCH_MESSAGE)
                    frameAnalyzer.activeFrames.decrementAndGet()
                    return
                }

                if (absoluteRect.top < 0 || absoluteRect.top > frameHeight) {
                    galleroCameraView.logger.e("Camera", FINDER_OVERLAY_FRAME_MISMATCH_MESSAGE)
                    frameAnalyzer.activeFrames.decrementAndGet()
                    return
                }

                if (absoluteRect.right < 0 || absoluteRect.right > frameWidth) {
                    galleroCameraView.logger.e("Camera", FINDER_OVERLAY_FRAME_MISMATCH_MESSAGE)
                    frameAnalyzer.activeFrames.decrementAndGet()
                    return
                }

                if (absoluteRect.bottom < 0 || absoluteRect.bottom > frameHeight) {
                    galleroCameraView.logger.e("Camera", FINDER_OVERLAY_FRAME_MISMATCH_MESSAGE)
                    frameAnalyzer.activeFrames.decrementAndGet()
                    return
                }

                if (absoluteRect.width() <= 0 || absoluteRect.height() <= 0) {
                    galleroCameraView.logger.e("Camera", FINDER_OVERLAY_FRAME_MISMATCH_MESSAGE)
                    frameAnalyzer.activeFrames.decrementAndGet()
                    return
                }

                // Also publishes the fractions as corners, which the capture path reads when a
                // picture is saved.
                frameRelativeRect.let { relativeRect ->
                    galleroCameraView.finderCorners = listOf(
                        PointF(relativeRect.left, relativeRect.top),
                        PointF(relativeRect.right, relativeRect.top),
                        PointF(relativeRect.right, relativeRect.bottom),
                        PointF(relativeRect.left, relativeRect.bottom)
                    )
                }
            } ?: run {
                galleroCameraView.finderCorners = emptyList()
            }

            // Stops passing the frame on once a handler has processed it
            var isFrameProcessed = false
            // Copies the set under its lock so that handlers can be added or removed during
            // dispatch. Handlers are tried in insertion order.
            synchronized(frameAnalyzer.handlers) { frameAnalyzer.handlers.toList() }.forEach { frameHandler ->
                if (isFrameProcessed) return@forEach

                isFrameProcessed = frameHandler.handleFrame(
                    FrameHandler.Frame(
                        frame,
                        imageWidth,
                        imageHeight,
                        imageOrientation,
                        finderRect,
                        crop,
                        galleroCameraView.innerFinderThreshold,
                        galleroCameraView.outerFinderThreshold
                    )
                )
            }

            frameAnalyzer.activeFrames.decrementAndGet()
        }

        private fun isBusy() = activeFrames.get() >= 1
    }

    /**
     * Maps the owner's lifecycle to start and pause notifications, and stops observing once the
     * owner is destroyed.
     */
    private inner class CameraStateCallbackWrapper(val stateCallback: CameraStateCallback) : LifecycleObserver {

        @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
        fun onDestroy(lifecycleOwner: LifecycleOwner) {
            lifecycleOwner.lifecycle.removeObserver(this)
        }

        @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
        fun onStart(lifecycleOwner: LifecycleOwner) {
            stateCallback.onResume()
        }

        @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
        fun onStop(lifecycleOwner: LifecycleOwner) {
            stateCallback.onPause()
        }
    }

    /**
     * Called on the camera executor thread once the center focus future completes.
     */
    interface AutoFocusCallback {
        fun onAutoFocusCompleted()
    }

    companion object {
        private const val TAG = "GalleroCameraXView"

        private const val DEFAULT_FOCUS_SCALE = 1
        private const val DEFAULT_QUALITY = 100
        private const val DEFAULT_TIMEOUT_MS = 1000

        // Half size of the touch focus indicator drawn around the touched point
        private const val TOUCH_FOCUS_HALF_SIZE = 75

        private const val FOCUS_TIMEOUT_SECONDS = 5L

        private const val FOCUS_FADE_DURATION_MS = 250L

        /**
         * The 5:3 ratio lies between 4:3 and 16:9 and serves as the cutoff in getAspectIndex.
         */
        private const val RATIO_5_3 = 5.0 / 3
        private const val RATIO_16_9 = 16.0 / 9
        private const val RATIO_4_3 = 4.0 / 3
        private const val RATIO_1_1 = 1.0
        private const val MAX_QUALITY = 100

        private val ROTATIONS = intArrayOf(0, 90, 180, 270)

        /**
         * Runs one second after a result was shown. It hides the square only when it still shows a
         * result color; a new tap in between has turned it white again, so nothing is hidden then.
         */
        private fun resetFocusRect(galleroWeakRef: GalleroCameraXView) {
            if (galleroWeakRef.focusPaint.color != Color.WHITE) {
                galleroWeakRef.focusPaint.alpha = 0
                galleroWeakRef.invalidate()
            }
        }

        /**
         * Logged whenever a finder rect maps outside the frame or to an empty area.
         */
        private const val FINDER_OVERLAY_FRAME_MISMATCH_MESSAGE =
            "Finder overlay layout does not fit to the Camera preview frame."
    }
}
