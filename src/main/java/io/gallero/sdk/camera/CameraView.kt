/*
 * Hosts a camera preview on top of the cwac camera library's view, and adds frame dispatching,
 * zoom, touch and continuous focus, a focus indicator and finder-overlay geometry. Preview buffers
 * reach FrameDispatcher.onPreviewFrame and move to one worker thread. There they get the finder
 * rectangle and the visible-preview rectangle attached and pass to each registered FrameHandler
 * before the buffer goes back to the camera. startPreviewSync writes capture, focus and zoom
 * parameters, sizes the frame buffers, then sends the new preview size to the finder and polygon
 * views above it. Zoom setters store their value so each preview start can apply it again.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import io.gallero.sdk.exceptions.camera.CameraParametersException
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Most camera settings go through cameraHost, cast to this package's CameraHost for preview mode,
 * camera module and callbacks. Work that touches the Camera object is posted to the view's
 * handler, so those calls do nothing while the view has no handler.
 */
@Suppress("DEPRECATION", "UNUSED_PARAMETER", "UNUSED_VARIABLE", "UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class CameraView(context: Context) : com.commonsware.cwac.camera.CameraView(context) {
    /**
     * Set in onCameraOpen. Every zoom, shutter-sound and pinch action checks it for null and does
     * nothing until a camera has opened.
     */
    private var camera: Camera? = null
    /**
     * Bound to the thread that built the view. It carries the focus timeout posted by
     * startAutoFocus, which is separate from the view's own queue used by scheduleContinuousFocus.
     */
    private val focusHandler: Handler = Handler()
    /**
     * One shared instance, so both the autofocus timeout and the delayed start after preview can
     * be cancelled by reference with removeCallbacks.
     */
    private val focusRunnable: Runnable = Runnable {
        runContinuousFocus()
    }

    /**
     * Receives camera preview buffers and fans each frame out to the registered FrameHandler
     * instances. Every task for a frame goes into the same single-thread FIFO executor: count,
     * process, one call per handler, then release. So one frame's tasks run in that order, and no
     * two tasks ever run at the same time.
     */
    inner class FrameDispatcher :
        PreviewBuffer, android.hardware.Camera.PreviewCallback {
        /**
         * Size of the current preview buffers, written by configurePreviewSize.
         * processPreviewFrame snapshots it so that one frame keeps the same dimensions throughout.
         */
        private var previewWidth = 0
        private var previewHeight = 0
        /**
         * Frames accepted but not yet released. onPreviewFrame refuses new frames while this is
         * one or more.
         */
        val pendingFrames: AtomicInteger = AtomicInteger(0)
        /**
         * Insertion-ordered, so handlers are called in registration order. Guarded by locking on
         * the set itself.
         */
        private val frameHandlers: MutableSet<FrameHandler> = LinkedHashSet()
        /**
         * One worker thread with an unbounded queue. DiscardPolicy makes execute drop tasks
         * quietly instead of throwing once the pool has been shut down.
         */
        val executor: ThreadPoolExecutor = ThreadPoolExecutor(
            1, 1,
            0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            ThreadFactory { runnable ->
                createDispatcherThread(runnable)
            } as ThreadFactory,
            ThreadPoolExecutor.DiscardPolicy()
        )

        /**
         * Names the worker FRAME_DISPATCHER so it can be told apart in thread listings.
         */
        private fun createDispatcherThread(runnable: Runnable): Thread {
            val thread = Thread(runnable)
            thread.setName("FRAME_DISPATCHER")
            return thread
        }

        /**
         * Queued tasks still run, but later submissions are skipped by the isShutdown checks. The
         * executor is a val and is never recreated here, so after onDetachedFromWindow this view
         * delivers no more frames.
         */
        fun shutdown() {
            executor.shutdown()
        }

        /**
         * Called on pause. It shares a lock with onPreviewFrame and configurePreviewSize, so it
         * cannot land in the middle of a frame hand-off.
         */
        @Synchronized
        fun clearPreviewCallback() {
            setPreviewCallback(null)
        }

        /**
         * True for a front-facing camera when the module is FRONT_MIRRORED or the display is
         * turned 90 or 270 degrees. processPreviewFrame then adds 180 to the orientation it
         * reports. CameraInfo is queried on every read.
         */
        val isFrontMirrored: Boolean
            get() {
                val cameraInfo = Camera.CameraInfo()
                Camera.getCameraInfo(cameraHost.cameraId, cameraInfo)
                return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && ((cameraHost as CameraHost).cameraModule == CameraModule.FRONT_MIRRORED || displayOrientation % 180 != 0)
            }

        /**
         * NV21 uses 12 bits per pixel, so a 1920x1080 frame needs 12 * 2073600 / 8 = 3110400
         * bytes.
         */
        private fun createFrameBuffer(frameWidth: Int, frameHeight: Int): ByteArray {
            return ByteArray(ImageFormat.getBitsPerPixel(ImageFormat.NV21) * (frameWidth * frameHeight) / 8)
        }

        /**
         * Rebinds the callback and adds two fresh buffers for the new size, so the camera can fill
         * one while the other is being processed. Holding the same lock as onPreviewFrame keeps a
         * frame from being read while the dimensions are half updated.
         */
        @Synchronized
        fun configurePreviewSize(width: Int, height: Int) {
            setPreviewCallbackSync(null)
            previewWidth = width
            previewHeight = height
            setPreviewCallbackSync(this)
            addPreviewCallbackBufferSync(createFrameBuffer(width, height))
            addPreviewCallbackBufferSync(createFrameBuffer(width, height))
        }

        /**
         * Converts NV21 to a bitmap, flips it vertically with a -1 Y scale, and converts it back
         * into a new array. The input buffer is left unchanged, so it can still be returned to the
         * camera. Both temporary bitmaps are recycled before returning.
         */
        private fun mirrorFrame(frame: ByteArray): ByteArray {
            val bitmap = PreviewImageUtil.convertNV21ToBitmap(frame, previewWidth, previewHeight, 0)
            val matrix = Matrix()
            matrix.preScale(1.0f, -1.0f)
            val mirrored = Bitmap.createBitmap(bitmap, 0, 0, previewWidth, previewHeight, matrix, true)
            val data = CameraImageUtils.bitmapToNv21(mirrored, previewWidth, previewHeight)
            bitmap.recycle()
            mirrored.recycle()
            return data
        }

        /**
         * Runs on the worker thread. It works out the frame's orientation, the finder rectangle in
         * preview pixels and the visible part of the preview, and publishes the finder corners to
         * the host. It then queues one task per handler, followed by the release. These tasks
         * share one processingFrameExpired flag, so a handler returning true keeps later handlers
         * from seeing the frame.
         */
        private fun processPreviewFrame(view: CameraView, frame: ByteArray) {
            val processingFrameExpired = AtomicBoolean(false)
            val frameWidth = previewWidth
            val frameHeight = previewHeight
            // A mirrored front camera reports the opposite orientation, e.g. 90 becomes 270.
            val displayOrientation = if (isFrontMirrored) (view.displayOrientation + 180) % 360 else view.displayOrientation
            var currentPreviewScale = RectF(0.0f, 0.0f, 1.0f, 1.0f)
            var finderFrameRectScaled: Rect? = null
            // Without parameters the frame still goes to the handlers, with a full 0..1 preview
            // rect and no finder rect.
            val cameraParameters = view.cameraParameters
            if (cameraParameters != null) {
                val previewSize = cameraParameters.getPreviewSize()
                val previewWidth = previewSize.width
                val previewHeight = previewSize.height
                var previewWidthNatural: Int
                var previewHeightNatural: Int
                // The natural size puts the long side horizontal at 0 or 180 and vertical at 90 or
                // 270. A 1920x1080 preview at 90 degrees gives 1080 wide by 1920 high.
                if (displayOrientation == 0 || displayOrientation == 180) {
                    previewWidthNatural = if (previewWidth < previewHeight) previewHeight else previewWidth
                    previewHeightNatural = if (previewWidth >= previewHeight) previewHeight else previewWidth
                } else {
                    previewWidthNatural = if (previewWidth > previewHeight) previewHeight else previewWidth
                    previewHeightNatural = if (previewWidth <= previewHeight) previewHeight else previewWidth
                }
                val previewMode = (view.cameraHost as CameraHost).previewMode
                // Normalized 0..1 finder bounds, or null when no visible finder view is
                // configured.
                val finderFrameRectNormalized = view.getFinderRect(previewWidthNatural, previewHeightNatural, previewMode)

                currentPreviewScale = view.getScaledPreviewRect(previewWidthNatural, previewHeightNatural, previewMode)

                var currentFinderFrameRectPointsNormalized: List<PointF> = emptyList()
                if (finderFrameRectNormalized != null) {
                    // Finder bounds in natural preview pixels; e.g. left 0.1 of a 1080-wide frame
                    // is 108. A rect outside the frame, or with zero width or height, drops the
                    // whole frame: no handler runs and only the release task is queued.
                    finderFrameRectScaled = Rect(
                        (previewWidthNatural * finderFrameRectNormalized.left).toInt(),
                        (previewHeightNatural * finderFrameRectNormalized.top).toInt(),
                        (previewWidthNatural * finderFrameRectNormalized.right).toInt(),
                        (previewHeightNatural * finderFrameRectNormalized.bottom).toInt()
                    )
                    // Additional sanity check that the rect conforms to the Camera Preview frame
                    if (finderFrameRectScaled.left < 0 ||
                        finderFrameRectScaled.left > previewWidthNatural ||
                        finderFrameRectScaled.top < 0 ||
                        finderFrameRectScaled.top > previewHeightNatural ||
                        finderFrameRectScaled.right < 0 ||
                        finderFrameRectScaled.right > previewWidthNatural ||
                        finderFrameRectScaled.bottom < 0 ||
                        finderFrameRectScaled.bottom > previewHeightNatural ||
                        finderFrameRectScaled.width() <= 0 ||
                        finderFrameRectScaled.height() <= 0
                    ) {
                        view.logger.e("Camera", "Finder overlay layout does not fit to the Camera preview frame.")

                        return releaseFrameAsync(frame, processingFrameExpired)
                    }

                    // Corners run clockwise from the top-left in normalized coordinates. The host
                    // gets an empty list when there is no finder.
                    currentFinderFrameRectPointsNormalized = listOf<PointF>(
                        PointF(finderFrameRectNormalized.left, finderFrameRectNormalized.top),
                        PointF(finderFrameRectNormalized.right, finderFrameRectNormalized.top),
                        PointF(finderFrameRectNormalized.right, finderFrameRectNormalized.bottom),
                        PointF(finderFrameRectNormalized.left, finderFrameRectNormalized.bottom)
                    )
                }

                (view.cameraHost as CameraHost).currentFinderRectF = currentFinderFrameRectPointsNormalized
            }

            // For FRONT_MIRRORED the handlers get a flipped copy, while the camera's own buffer is
            // the one released afterwards.
            val finalFrame = if ((view.cameraHost as CameraHost).cameraModule == CameraModule.FRONT_MIRRORED) mirrorFrame(frame) else frame
            // Copying the set under its lock lets handlers be added or removed while this loop
            // submits tasks.
            for (frameHandler in synchronized(frameHandlers) { frameHandlers.toList() }) {
                submitFrame(
                    processingFrameExpired,
                    frameHandler,
                    finalFrame,
                    frameWidth,
                    frameHeight,
                    displayOrientation,
                    finderFrameRectScaled,
                    currentPreviewScale
                )
            }

            // Queued after every handler task, so on the single worker it runs only once those
            // tasks have finished.
            releaseFrameAsync(frame, processingFrameExpired)
        }

        /**
         * The first queued task for each frame; it counts the frame as pending.
         */
        fun incrementPendingFrames(view: CameraView) {
            view.logger.logMethod()
            pendingFrames.incrementAndGet()
        }

        /**
         * Skips the handler if an earlier handler has already returned true for this frame.
         * Otherwise the handler's result becomes the shared flag, so once it is true it stays
         * true. The Frame carries the data, its size and orientation, the finder rect in pixels,
         * the visible preview rect and both finder thresholds.
         */
        fun handleFrameTask(
            processingFrameExpired: AtomicBoolean,
            frameHandler: FrameHandler,
            finalFrame: ByteArray,
            frameWidth: Int,
            frameHeight: Int,
            displayOrientation: Int,
            finderFrameScaled: Rect?,
            currentPreviewScale: RectF,
            view: CameraView,
        ) {
            if (processingFrameExpired.get()) return

            processingFrameExpired.set(
                frameHandler.handleFrame(
                    FrameHandler.Frame(
                        finalFrame,
                        frameWidth,
                        frameHeight,
                        displayOrientation,
                        finderFrameScaled,
                        currentPreviewScale,
                        view.finderInnerThreshold,
                        view.finderOuterThreshold
                    )
                )
            )
        }

        /**
         * Queues one handler call. After shutdown nothing is queued, and that handler does not get
         * the frame.
         */
        fun submitFrame(
            processingFrameExpired: AtomicBoolean,
            frameHandler: FrameHandler,
            finalFrame: ByteArray,
            frameWidth: Int,
            frameHeight: Int,
            displayOrientation: Int,
            finderFrameScaled: Rect?,
            currentPreviewScale: RectF
        ) {
            if (!executor.isShutdown) {
                try {
                    executor.execute(Runnable {
                        handleFrameTask(
                            processingFrameExpired,
                            frameHandler,
                            finalFrame,
                            frameWidth,
                            frameHeight,
                            displayOrientation,
                            finderFrameScaled,
                            currentPreviewScale,
                            this@CameraView
                        )
                    })
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        /**
         * onPreviewFrame uses this to refuse new frames while one is still counted as pending.
         */
        private val isBusy: Boolean
            private get() = pendingFrames.get() >= 1

        /**
         * The increment and the processing are queued as two tasks, so the counter changes on the
         * worker thread rather than on the thread calling this.
         */
        fun dispatchPreviewFrame(frame: ByteArray) {
            if (executor.isShutdown) {
                return
            }
            try {
                executor.execute { incrementPendingFrames(this@CameraView) }

                executor.execute { processPreviewFrame(this@CameraView, frame) }
            } catch (e: Exception) {
                logger.logException(e)
            }
        }

        /**
         * The last task for a frame. If a handler set the expired flag, it returns without
         * touching the counter or the buffer. Otherwise it decrements pendingFrames and gives the
         * buffer back to the camera for reuse.
         */
        fun releaseUnhandledFrame(
            view: CameraView,
            processingFrameExpired: AtomicBoolean,
            frame: ByteArray
        ) {
            view.logger.logMethod()

            if (processingFrameExpired.get()) return
            pendingFrames.decrementAndGet()
            view.addPreviewCallbackBuffer(frame)
        }

        /**
         * Queues the release behind any handler tasks already waiting; after shutdown nothing is
         * queued.
         */
        fun releaseFrameAsync(frame: ByteArray, processingFrameExpired: AtomicBoolean) {
            if (!executor.isShutdown) {
                try {
                    executor.execute { releaseUnhandledFrame(this@CameraView, processingFrameExpired, frame) }
                } catch (e: Exception) {
                    logger.logException(e)
                }
            }
        }

        override fun addFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()
            // Takes the set's lock so it cannot race the snapshot taken in processPreviewFrame.
            synchronized(frameHandlers) { frameHandlers.add(frameHandler) }
        }

        /**
         * A handler removed after its task was queued still gets that frame, because tasks are
         * bound when processPreviewFrame runs.
         */
        override fun removeFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()
            synchronized(frameHandlers) { frameHandlers.remove(frameHandler) }
        }

        /**
         * Matches the exact runtime class, so a subclass of clazz is not found. Returns the first
         * match in registration order, or null.
         */
        override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
            logger.logMethod()
            return frameHandlers.firstOrNull { it.javaClass == clazz } as T?
        }

        /**
         * Camera callback for each filled buffer; null data is ignored. While a frame is pending,
         * the new buffer goes straight back to the camera and the frame is dropped with an error
         * log, so frames are skipped rather than queued.
         */
        @Synchronized
        override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
            data ?: return

            if (isBusy) {
                addPreviewCallbackBuffer(data)
                logger.e("Camera", "Frame rejected - too many frames in processing")
                return
            }

            synchronized(frameHandlers) { dispatchPreviewFrame(data) }
        }

    }

    /**
     * Normalized finder polygon, read by the areas getter. It is cleared at each preview start.
     */
    private var finderPoints: List<PointF> = emptyList()
    private var autoFocusOnTouch: Boolean = true
    /**
     * Set while an autofocus request is outstanding. isAutoFocusAvailable returns false meanwhile,
     * so touches cannot stack requests.
     */
    private var autoFocusInProgress: Boolean = false
    /**
     * Follows onResume and onPause. Preview start and stop are ignored while it is false.
     */
    private var resumed: Boolean = false
    /**
     * Time of the last successful autofocus. A failed focus sets it to 0, so the next request is
     * not throttled.
     */
    private var lastFocusTime: Long = 0
    /**
     * Touch square in view pixels. dispatchDraw draws it, and areas converts it into the focus
     * area.
     */
    private var touchFocusRect: Rect? = null
    /**
     * Its color also records the indicator state: white means no result shown yet, green or red
     * means a result is shown, and alpha 0 hides it.
     */
    private val focusPaint = Paint()
    private val frameDispatcher: FrameDispatcher = FrameDispatcher()
    /**
     * Callers see the dispatcher only through PreviewBuffer, to add, remove or find handlers.
     */
    val previewBuffer: PreviewBuffer
        get() = frameDispatcher
    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * No-op defaults, so the callbacks can be invoked without null checks.
     */
    private var autofocusCallback: AutofocusCallback = AutofocusCallback.NULL
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NULL
    /**
     * Pixel thresholds read in init and copied into every Frame handed to handlers.
     */
    private val finderInnerThreshold: Int
    private val finderOuterThreshold: Int
    /**
     * -1 means no finder view, and the finder lookups return early.
     */
    private var finderViewId: Int = -1
    private var cameraStarting: Boolean = false
    private var pinchToZoomEnabled: AtomicBoolean = AtomicBoolean(true)
    /**
     * -1 marks the level as unset; otherwise it is a fraction of maxZoom, such as 0.5.
     */
    private var opticalZoomLevel = -1.0f
    /**
     * -1 marks it as unset; otherwise it is a factor such as 2.0 for 2x, matched against the
     * camera's zoom ratios.
     */
    private var absoluteZoomValue = -1.0f
    /**
     * Normalized zoom bounds used by setOpticalZoomRange and by the pinch gesture.
     */
    private var zoomRange: ZoomRange = ZoomRange()
    /**
     * Created lazily by updateScaleDetector; null while pinch zoom is off.
     */
    private var scaleDetector: ScaleGestureDetector? = null

    /**
     * The focus ring is a white anti-aliased stroke. The thresholds are resolved once to pixel
     * sizes.
     */
    init {
        focusPaint.color = resources.getColor(android.R.color.white)
        focusPaint.style = Paint.Style.STROKE
        focusPaint.strokeWidth = resources.getDimension(io.gallero.sdk.base.R.dimen.touch_focus_polygon_width)
        focusPaint.isAntiAlias = true
        finderInnerThreshold = context.resources.getDimensionPixelSize(
            io.gallero.sdk.base.R.dimen.default_finder_inner_threshold
        )
        finderOuterThreshold = context.resources.getDimensionPixelSize(
            io.gallero.sdk.base.R.dimen.default_finder_outer_threshold
        )
    }

    /**
     * Takes a fraction of the camera's maximum zoom step.
     */
    fun setNormalizedZoomValue(zoomValue: Float) {
        setOpticalZoomLevel(zoomValue)
    }

    /**
     * Stores the factor first, so startPreviewSync can apply it again. Then, on the view's
     * handler, it converts the factor to a zoom index. Ratios are percentages: [100, 150, 200,
     * 300, 400] give min factor 1 and max 4, and a value of 2.5 becomes 250 and maps to index 2.
     */
    fun setAbsoluteZoomValue(zoomValue: Float) {
        absoluteZoomValue = zoomValue
        handler?.post {
            camera?.let { cam ->
                try {
                    val parameters = cam.parameters
                    val zoomRatiosList = parameters.zoomRatios
                    val currentZoomStep = parameters.zoom

                    // Integer division truncates, so a top ratio of 350 gives a max factor of 3.
                    val maxZoomFactor = zoomRatiosList[parameters.maxZoom] / 100
                    val minZoomFactor = zoomRatiosList[0] / 100
                    val zoomAsCameraStep = absoluteZoomValue * 100

                    val calculatedZoomStep = findZoomStep(minZoomFactor, maxZoomFactor, parameters, zoomRatiosList, zoomAsCameraStep)

                    // Smooth zoom starts at once when the camera supports it. The zoomTo
                    // transaction then writes the camera's current parameters when it completes.
                    if (calculatedZoomStep != currentZoomStep && parameters.isZoomSupported) {
                        if (parameters.isSmoothZoomSupported) {
                            cam.startSmoothZoom(calculatedZoomStep)
                        } else {
                            parameters.zoom = calculatedZoomStep
                        }

                        zoomTo(calculatedZoomStep).apply {
                            callback = Runnable { setCameraParametersSync(cam.parameters) }
                            push()
                        }
                    }
                } catch (e: RuntimeException) {
                    logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    /**
     * Creates or drops the gesture detector to match the new setting.
     */
    fun usePinchToZoom(enable: Boolean) {
        pinchToZoomEnabled.set(enable)
        updateScaleDetector()
    }

    /**
     * Clamps the current level into the new range. Because an unset level is -1, the first call
     * whose minimum is above -1 sets the level to that minimum.
     */
    fun setOpticalZoomRange(zoomRange: ZoomRange) {
        this.zoomRange = zoomRange

        if (opticalZoomLevel < zoomRange.minZoomFactor) {
            setOpticalZoomLevel(zoomRange.minZoomFactor)
        }
        if (opticalZoomLevel > zoomRange.maxZoomFactor) {
            setOpticalZoomLevel(zoomRange.maxZoomFactor)
        }
    }

    /**
     * The level is a fraction of maxZoom: with maxZoom 30, a level of 0.5 asks for step 15,
     * truncated toward zero. The step is applied on the view's handler through a zoomTo
     * transaction; without a handler only the stored level changes.
     */
    fun setOpticalZoomLevel(zoomValue: Float) {
        this.opticalZoomLevel = zoomValue
        handler?.post {
            camera?.let { camera ->
                try {
                    val parameters = camera.parameters
                    val currentZoomStep = parameters.zoom
                    val calculatedZoomStep = (parameters.maxZoom * opticalZoomLevel).toInt()
                    if (calculatedZoomStep != currentZoomStep) {
                        zoomTo(calculatedZoomStep).apply {
                            callback = Runnable { setCameraParametersSync(camera.parameters) }
                            push()
                        }
                    }
                } catch (e: RuntimeException) {
                    logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                }
            }
        }
    }

    /**
     * Called during preview start with the parameters that are about to be written. Skipped while
     * the level is unset.
     */
    private fun applyOpticalZoom(parameters: Camera.Parameters) {
        if (opticalZoomLevel == -1.0f) return
        camera?.let {
            val currentZoomStep = parameters.zoom
            val calculatedZoomStep = (parameters.maxZoom * opticalZoomLevel).toInt()
            setCameraZoom(calculatedZoomStep, currentZoomStep, parameters, it)
        }
    }

    /**
     * Same conversion as setAbsoluteZoomValue, but applied to the parameters about to be written
     * at preview start. Skipped while unset.
     */
    private fun applyAbsoluteZoom(parameters: Camera.Parameters) {
        if (absoluteZoomValue == -1.0f) return
        camera?.let { cam ->
            try {
                val zoomRatiosList = parameters.zoomRatios
                val currentZoomStep = parameters.zoom

                val maxZoomFactor = zoomRatiosList[parameters.maxZoom] / 100
                val minZoomFactor = zoomRatiosList[0] / 100
                val zoomAsCameraStep = absoluteZoomValue * 100

                val calculatedZoomStep = findZoomStep(minZoomFactor, maxZoomFactor, parameters, zoomRatiosList, zoomAsCameraStep)

                setCameraZoom(calculatedZoomStep, currentZoomStep, parameters, cam)
            } catch (e: RuntimeException) {
                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
            }
        }
    }

    /**
     * Returns 0 at or below the min factor and maxZoom at or above the max factor. Otherwise it
     * returns the index before the first ratio greater than value * 100. Both factors are whole
     * numbers because of the integer division by 100.
     */
    private fun findZoomStep(minZoomFactor: Int, maxZoomFactor: Int, parameters: Camera.Parameters,
                             zoomRatiosList: List<Int>, zoomAsCameraStep: Float): Int {
        return when {
            absoluteZoomValue <= minZoomFactor -> 0
            absoluteZoomValue >= maxZoomFactor -> parameters.maxZoom
            else -> zoomRatiosList.indexOfFirst { it > zoomAsCameraStep } - 1
        }
    }

    /**
     * A null or different current step triggers a change. A smooth-zoom camera starts moving at
     * once; otherwise the step is written into parameters for the caller to apply.
     */
    private fun setCameraZoom(calculatedZoomStep: Int, currentZoomStep: Int?,
                              parameters: Camera.Parameters, cam: Camera) {
        if (currentZoomStep == null || calculatedZoomStep != currentZoomStep) {
            if (parameters.isZoomSupported) {
                if (parameters.isSmoothZoomSupported) {
                    cam.startSmoothZoom(calculatedZoomStep)
                } else {
                    parameters.zoom = calculatedZoomStep
                }
            }
        }
    }

    private fun runContinuousFocus() {
        continuousFocus()
    }

    /**
     * Mirrors the TextureView horizontally. Content width is the parent's width, or, when fitted
     * by height, the natural width times the height ratio; the flip is shifted right by that width
     * to stay on screen. E.g. parent 1080x1920 with natural 1080x1440 in FILL_IN: ratios 1.333 and
     * 1.0 give 1440, so x maps to 1440 - x.
     */
    private fun applyFrontMirrorTransform(parentView: View, textureView: TextureView) {
        val videoSize: Camera.Size = getPreviewSize()

        val displayOrientation = getDisplayOrientation();

        var width: Int;
        var height: Int;
        // Same long-side rule as in processPreviewFrame.
        if (displayOrientation == 0 || displayOrientation == 180) {
            width = if (videoSize.width < videoSize.height) {
                videoSize.height;
            } else {
                videoSize.width;
            }

            height = if (videoSize.width < videoSize.height) {
                videoSize.width;
            } else {
                videoSize.height;
            }
        } else {
            width = if (videoSize.width > videoSize.height) {
                videoSize.height;
            } else {
                videoSize.width;
            }

            height = if (videoSize.width > videoSize.height) {
                videoSize.width;
            } else {
                videoSize.height;
            }
        }

        val parentWidth: Int = parentView.measuredWidth;
        val parentHeight: Int = parentView.measuredHeight;
        var finalWidth = parentWidth.toDouble();
        val heightImageRatio = parentHeight.toDouble() / height
        val widthImageRatio = parentWidth.toDouble() / width

        if (shouldFitPreview(heightImageRatio, widthImageRatio)) {
            finalWidth = width * heightImageRatio;
        }

        // Invert the Preview.
        val matrix: Matrix = Matrix();
        matrix.setScale(-1f, 1f);
        matrix.postTranslate(finalWidth.toFloat(), 0f);
        textureView.setTransform(matrix);
    }

    /**
     * Only a TextureView preview widget can take a transform; other widgets are left as they are.
     * The parent is cast to View.
     */
    private fun applyPreviewTransform() {
        if (previewStrategy.widget != null && previewStrategy.widget is TextureView) {
            val parentView = parent as View;
            val textureView: TextureView = previewStrategy.widget as TextureView;

            applyFrontMirrorTransform(parentView, textureView);
        }
    }

    /**
     * View.post makes startAutoFocus run on the UI thread.
     */
    override fun autoFocus() {
        logger.logMethod()
        post { startAutoFocus() }
    }

    /**
     * Runs only when 3000 ms have passed since the last success and no request is outstanding;
     * otherwise the callback is told at once that focus is complete. A 5000 ms timeout on
     * focusHandler falls back to continuous focus if the camera never answers. Focus and metering
     * areas are written before super.autoFocus starts the request.
     */
    private fun startAutoFocus() {
        if (System.currentTimeMillis() - lastFocusTime >= autoFocusIntervalMs && isAutoFocusAvailable()) {
            focusHandler.removeCallbacks(focusRunnable)
            focusHandler.postDelayed(focusRunnable, focusTimeoutMs.toLong())
            autoFocusInProgress = true
            try {
                val parameters = cameraParameters
                Utils.enableAutoFocus(parameters)
                applyFocusAreas(parameters)
                setCameraParameters(parameters)
                super.autoFocus()
            } catch (e: RuntimeException) {
                logger.logException(e)
            }
        } else {
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    /**
     * Clears the outstanding flag and the timeout, then posts the indicator cleanup.
     */
    override fun cancelAutoFocus() {
        logger.logMethod()
        super.cancelAutoFocus()
        autoFocusInProgress = false
        focusHandler.removeCallbacks(focusRunnable)
        post { clearFocusIndicator() }
    }

    /**
     * Cancels any running autofocus first, then switches the parameters to continuous focus.
     * Failures are only logged.
     */
    fun continuousFocus() {
        logger.logMethod()
        cancelAutoFocus()
        try {
            val parameters = cameraParameters
            Utils.enableContinuousFocus(parameters)
            setCameraParameters(parameters)
        } catch (e: RuntimeException) {
            logger.logException(e)
        }
    }

    /**
     * Each kind of area is set only when the camera supports at least one area of that kind.
     */
    private fun applyFocusAreas(parameters: Camera.Parameters) {
        if (parameters.maxNumFocusAreas > 0) {
            parameters.setFocusAreas(areas)
        }
        if (parameters.maxNumMeteringAreas > 0) {
            parameters.setMeteringAreas(areas)
        }
    }

    /**
     * Queued on the view's own queue, so onPause removes it with removeCallbacks. Called at the
     * end of every preview start.
     */
    fun scheduleContinuousFocus() {
        postDelayed(focusRunnable, focusIndicatorDelayMs.toLong())
    }

    /**
     * Stops the delayed continuous focus, lets the library pause, then marks the view paused and
     * detaches the frame callback.
     */
    override fun onPause() {
        logger.logMethod()
        removeCallbacks(focusRunnable)
        super.onPause()
        resumed = false
        frameDispatcher.clearPreviewCallback()
    }

    override fun onResume() {
        logger.logMethod()
        super.onResume()
        resumed = true
    }

    /**
     * Keeps the camera for zoom and shutter work, and notifies the open callback on the UI thread.
     */
    override fun onCameraOpen(camera: Camera) {
        logger.logMethod()
        super.onCameraOpen(camera)
        this.camera = camera
        post { notifyCameraOpened() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateScaleDetector()
    }

    /**
     * Shuts down the frame executor; as noted at FrameDispatcher.shutdown, it is never restarted.
     */
    override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        frameDispatcher.shutdown()
    }

    /**
     * Adds the outstanding-request check to the library's availability test.
     */
    override fun isAutoFocusAvailable(): Boolean {
        logger.logMethod()
        return super.isAutoFocusAvailable() && !autoFocusInProgress
    }

    /**
     * Keeps an existing detector and creates one only when none exists.
     */
    fun updateScaleDetector() {
        if (!pinchToZoomEnabled.get()) {
            scaleDetector = null
            return
        }

        if (scaleDetector == null) {
            // The gesture's scale factor multiplies the current zoom ratio. The nearest supported
            // ratio is clamped to zoomRange, then applied through a zoomTo transaction on the
            // view's handler.
            scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleFactor = detector.scaleFactor

                    handler?.post {
                        camera?.let { camera ->
                            try {
                                val parameters = camera.parameters
                                val currentZoomStep = parameters.zoom
                                val zoomRatiosList = parameters.zoomRatios
                                // Ratios are percentages, indexed by zoom step.
                                val currentZoomFactor = zoomRatiosList[currentZoomStep]
                                val newZoomFactor = currentZoomFactor * scaleFactor

                                // Picks the ratio nearest the target, with ties going to the later
                                // entry. With ratios 100, 200, 300, 400, a current 200 and a scale
                                // of 1.4, the target is 280 and the pick is 300.
                                var nearestFactorToZoom = zoomRatiosList.reduce { at, zf ->
                                    if (abs(newZoomFactor.toInt() - at) < abs(newZoomFactor.toInt() - zf)) at else zf
                                }

                                // zoomRange fractions map to step indices; e.g. with maxZoom 30, a
                                // max of 0.5 limits zoom to the ratio at index 15.
                                val maxSupportedZoomFactor = zoomRatiosList[(parameters.maxZoom.toFloat() * zoomRange.maxZoomFactor).toInt()]
                                val minSupportedZoomFactor = zoomRatiosList[(parameters.maxZoom.toFloat() * zoomRange.minZoomFactor).toInt()]
                                if (nearestFactorToZoom < minSupportedZoomFactor) nearestFactorToZoom = minSupportedZoomFactor
                                if (nearestFactorToZoom > maxSupportedZoomFactor) nearestFactorToZoom = maxSupportedZoomFactor

                                if (nearestFactorToZoom != currentZoomFactor) {
                                    // indexOf returns the first step that has this ratio.
                                    val zoomValue = zoomRatiosList.indexOf(nearestFactorToZoom)
                                    zoomTo(zoomValue).apply {
                                        callback = Runnable { setCameraParametersSync(camera.parameters) }
                                        push()
                                    }
                                }
                            } catch (e: RuntimeException) {
                                logger.e("Camera", "getCameraParameters(). Could not work with camera parameters.")
                            }
                        }
                    }
                    // Marking the event as handled makes the next scale factor relative to this
                    // event rather than accumulated.
                    return true
                }
            })
        }
    }

    /**
     * Draws the touch square over the children using the paint's current color and alpha.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        touchFocusRect?.let { canvas.drawRect(it, focusPaint) }
    }

    /**
     * Two or more pointers go to pinch zoom and cancel focus. A single-finger down starts touch
     * focus when allowed; other events get the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
            cancelAutoFocus()
            scaleDetector?.onTouchEvent(event)
            return true
        } else if (event.action == MotionEvent.ACTION_DOWN && isAutoFocusAvailable() && autoFocusOnTouch && event.pointerCount == 1) {
            handleTouchFocus(event)
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Resetting the paint to opaque white also undoes an earlier alpha of 0. A 150 px square is
     * centered on the touch before focus is requested.
     */
    private fun handleTouchFocus(event: MotionEvent) {
        focusPaint.color = resources.getColor(android.R.color.white)
        val focusX = event.x
        val focusY = event.y
        touchFocusRect = Rect(
            (focusX - touchFocusHalfSize).toInt(),
            (focusY - touchFocusHalfSize).toInt(),
            (focusX + touchFocusHalfSize).toInt(),
            (focusY + touchFocusHalfSize).toInt()
        )
        invalidate()
        autoFocus()
    }

    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).addPictureCallback(pictureCallback)
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).removePictureCallback(pictureCallback)
    }

    fun setShutterSound(enabled: Boolean) {
        logger.logMethod()
        handler?.post { enableShutterSound(enabled) }
    }

    /**
     * Only a camera whose info allows disabling the shutter sound is changed; errors are logged.
     */
    private fun enableShutterSound(enabled: Boolean) {
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraHost.cameraId, cameraInfo)
        val cam = camera
        if (cam != null && cameraInfo.canDisableShutterSound) {
            try {
                cam.enableShutterSound(enabled)
            } catch (e: RuntimeException) {
                Log.e("CameraView", "Could not work with camera?", e)
            }
        }
    }

    /**
     * Posted to the UI thread. The indicator, timeout removal and library callback run only while
     * this view still has a request outstanding, so a result arriving after cancelAutoFocus is not
     * shown. The throttle time and the completion callback are updated in every case.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()
        post {
            if (autoFocusInProgress) {
                showFocusIndicator(success)
                focusHandler.removeCallbacks(focusRunnable)
                autoFocusInProgress = false
                super.onAutoFocus(success, camera)
            }
            lastFocusTime = if (success) System.currentTimeMillis() else 0
            autofocusCallback.onAutoFocusCompleted()
        }
    }

    /**
     * With a white paint, the result shows in green or red and is hidden after 1000 ms. If a
     * result color is already set, the square is hidden instead. Nothing happens without a touch
     * square.
     */
    private fun showFocusIndicator(success: Boolean) {
        touchFocusRect?.let {
            if (focusPaint.color != Color.WHITE) {
                focusPaint.alpha = 0
                invalidate()
                return
            }

            val colorRes = if (success) android.R.color.holo_green_light else android.R.color.holo_red_light
            focusPaint.color = ContextCompat.getColor(context, colorRes)
            invalidate()
            postDelayed({ hideFocusIndicator() }, focusIndicatorDelayMs.toLong())
        }
    }

    /**
     * With no result shown yet, this paints the square red and then hides it. With a result
     * already shown, it just hides it.
     */
    private fun clearFocusIndicator() {
        showFocusIndicator(false)
    }

    /**
     * Leaves a white square visible, so a touch that reset the paint before this delayed call
     * stays drawn.
     */
    private fun hideFocusIndicator() {
        if (focusPaint.color != Color.WHITE) {
            focusPaint.alpha = 0
            invalidate()
        }
    }

    /**
     * Builds one focus and metering area in the camera's -1000..1000 space. A touch square is
     * scaled by the view size. Otherwise the finder polygon gives a 0.15-wide strip centered on
     * its bounding box, spanning its full height. Failing both, a 150-unit square at the center is
     * used.
     */
    private val areas: List<Camera.Area>
        get() {
            val rect = touchFocusRect?.let {
                Rect(
                    toAreaCoordinate(it.left.toFloat() / width),
                    toAreaCoordinate(it.top.toFloat() / height),
                    toAreaCoordinate(it.right.toFloat() / width),
                    toAreaCoordinate(it.bottom.toFloat() / height)
                )
            } ?: if (finderPoints.isNotEmpty()) {

                // Get bounding rect
                var boundingMinX = 1.0f
                // Start with inverted bounds, so any point inside 0..1 replaces them.
                var boundingMaxX = 0.0f
                var boundingMinY = 1.0f
                var boundingMaxY = 0.0f
                finderPoints.forEach {
                    boundingMinX = min(it.x, boundingMinX)
                    boundingMaxX = max(it.x, boundingMaxX)
                    boundingMinY = min(it.y, boundingMinY)
                    boundingMaxY = max(it.y, boundingMaxY)
                }

                // Only the horizontal center is used; the vertical extent comes straight from the
                // bounds.
                val centerX = (boundingMaxX + boundingMinX) / 2

                // Build the touch rect with center at this center and the width/height of focus ring
                Rect(
                    toAreaCoordinate(centerX - (touchFocusHalfSize / 1000f)),
                    toAreaCoordinate(boundingMinY),
                    toAreaCoordinate(centerX + (touchFocusHalfSize / 1000f)),
                    toAreaCoordinate(boundingMaxY)
                )
            } else {
                Rect(-touchFocusHalfSize, -touchFocusHalfSize, touchFocusHalfSize, touchFocusHalfSize)
            }

            // Weight 1000 is the top of the range Camera.Area accepts.
            val area = Camera.Area(rect, meteringAreaWeight)
            val areas: MutableList<Camera.Area> = ArrayList()
            areas.add(area)
            return areas
        }

    /**
     * Maps 0..1 to -1000..1000 and clamps: 0.25 gives -1000 + 500 = -500, and 1.2 is clamped to
     * 1000.
     */
    private fun toAreaCoordinate(coordinate: Float): Int {
        return (minAreaCoordinate + coordinate * (maxAreaCoordinateLimit * 2)).roundToInt().coerceIn(minAreaCoordinate, maxAreaCoordinateLimit)
    }

    private fun notifyCameraOpened() {
        cameraOpenCallback.onCameraOpened()
    }

    /**
     * FRONT is read at each preview start to mirror the view; FRONT_MIRRORED is read on every
     * frame to flip the data.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        (cameraHost as CameraHost).cameraModule = cameraModule
    }

    /**
     * Synchronized on the view, so capture requests enter the library one at a time.
     */
    @Synchronized
    override fun takePicture(xact: PictureTransaction) {
        logger.logMethod()
        super.takePicture(xact)
    }

    /**
     * Wraps the callback as the host's shutter callback.
     */
    fun setCaptureCallback(captureCallback: CaptureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).setShutterCallback(Camera.ShutterCallback { captureCallback.onImageCaptured() })
    }

    /**
     * Null resets to the no-op callback.
     */
    fun setCameraOpenCallback(callback: CameraOpenCallback?) {
        logger.logMethod()
        cameraOpenCallback = callback ?: CameraOpenCallback.NULL
    }

    fun setAutofocusCallback(callback: AutofocusCallback?) {
        logger.logMethod()
        autofocusCallback = callback ?: AutofocusCallback.NULL
    }

    fun setAutoFocusOnTouch(enabled: Boolean) {
        autoFocusOnTouch = enabled
    }

    fun setFinderViewId(id: Int) {
        finderViewId = id
    }

    /**
     * Does nothing while paused or before camera parameters exist.
     */
    override fun startPreview() {
        logger.logMethod()
        if (resumed && cameraParameters != null) super.startPreview()
    }

    /**
     * Order matters: stale touch and finder state is cleared, parameters are built and written,
     * frame buffers are sized, and only then does the library start the preview. A
     * CameraParametersException skips the rest of the setup, but the preview still starts.
     * Continuous focus is scheduled even without parameters.
     */
    override fun startPreviewSync() {
        logger.logMethod()
        if (!resumed) return
        var parameters: Camera.Parameters?
        finderPoints = emptyList()
        touchFocusRect = null
        autoFocusInProgress = false
        parameters = cameraParameters
        if (parameters != null) {
            try {
                configureCaptureParameters(parameters)
                applyFocusAreas(parameters)
                applyOpticalZoom(parameters)
                applyAbsoluteZoom(parameters)
                // The zoom helpers may have changed parameters.zoom, so this write comes after
                // them.
                setCameraParametersSync(parameters)

                // Only FRONT gets the view-level mirror; FRONT_MIRRORED frames are flipped in
                // FrameDispatcher instead.
                if ((cameraHost as CameraHost).cameraModule == CameraModule.FRONT) {
                    applyPreviewTransform();
                }

                // The finder and polygon updates change views, so they are posted to the UI
                // thread.
                previewSize?.let {
                    frameDispatcher.configurePreviewSize(it.width, it.height)

                    // Pass the current preview size to the Camera UI
                    post { onPreviewSizeChanged(it) }
                }
            } catch (e: CameraParametersException) {
                logger.logException(e)
            }
            super.startPreviewSync()
        }
        scheduleContinuousFocus()
    }

    override fun stopPreview() {
        logger.logMethod()
        if (resumed) super.stopPreview()
    }

    /**
     * The host picks the picture size. Output is JPEG at quality 100, and the text scene mode is
     * set only when the camera lists it.
     */
    @Throws(CameraParametersException::class)
    private fun configureCaptureParameters(parameters: Camera.Parameters) {
        val pictureSize = cameraHost.getPictureSize(null, parameters)
        parameters.setPictureSize(pictureSize.width, pictureSize.height)
        parameters.pictureFormat = ImageFormat.JPEG
        parameters.jpegQuality = 100
        val sceneModes = parameters.supportedSceneModes
        if (sceneModes != null && sceneModes.contains(sceneModeText)) {
            parameters.sceneMode = sceneModeText
        }
    }

    /**
     * Updates the finder first, then the polygon view's margins.
     */
    private fun onPreviewSizeChanged(previewSize: Camera.Size) {
        applyFinderViewParameters(previewSize)
        updateFinderViewParameters(Size(previewSize.width, previewSize.height))
    }

    /**
     * The implementation tries to find in the view hierarchy the Camera UI View which
     * is responsible for displaying the Camera Preview frame layout.
     *
     * This Camera UI View is then notified about the changed preview frame size.
     */
    private fun applyFinderViewParameters(previewSize: Camera.Size) {
        // Looks for the finder under the grandparent, then one level higher. Nothing happens
        // without an id, or if the view is not an IFinderView.
        val parent = parent?.parent ?: return
        if (finderViewId == -1) return

        val parentViewGroup = parent as? ViewGroup ?: return
        var finderView: View? = parentViewGroup.findViewById(finderViewId)

        if (finderView == null) {
            val grandParent = parentViewGroup.parent as? ViewGroup ?: return
            finderView = grandParent.findViewById(finderViewId)
            if (finderView == null) return
        }

        if (finderView is IFinderView) {
            val displayOrientation = displayOrientation
            val previewWidth = previewSize.width
            val previewHeight = previewSize.height

            val previewWidthNatural: Int
            val previewHeightNatural: Int
            if (displayOrientation == 0 || displayOrientation == 180) {
                previewWidthNatural = if (previewWidth < previewHeight) previewHeight else previewWidth
                previewHeightNatural = if (previewWidth >= previewHeight) previewHeight else previewWidth
            } else {
                previewWidthNatural = if (previewWidth > previewHeight) previewHeight else previewWidth
                previewHeightNatural = if (previewWidth <= previewHeight) previewHeight else previewWidth
            }
            val previewMode = (cameraHost as CameraHost).previewMode
            finderView.setCameraParameters(previewWidthNatural, previewHeightNatural, previewMode)
        }
    }

    /**
     * Resizes the grandparent's first BasePolygonView child to the visible preview.
     */
    private fun updateFinderViewParameters(size: Size) {
        val parent = parent?.parent as? ViewGroup ?: return
        val previewView = parent.children.firstOrNull() { it is BasePolygonView } ?: return
        centerPreviewView(this, previewView, size)
    }

    /**
     * True when the preview is scaled by height: FILL_IN with the larger height ratio, or FIT_IN
     * with the smaller one.
     */
    private fun shouldFitPreview(heightImageRatio: Double, widthImageRatio: Double) =
            (((cameraHost as CameraHost).previewMode == CameraPreviewMode.FILL_IN) && (heightImageRatio > widthImageRatio)) ||
            (((cameraHost as CameraHost).previewMode == CameraPreviewMode.FIT_IN) && (heightImageRatio < widthImageRatio))

    /**
     * True when both are landscape (or square), or both are portrait.
     */
    private fun isOrientationMatched(container: View, previewSize: Size) =
            ((container.measuredWidth >= container.measuredHeight) && (previewSize.width >= previewSize.height)) ||
            ((container.measuredWidth < container.measuredHeight) && (previewSize.width < previewSize.height))

    /**
     * Sizes the polygon view through its margins. On natural-portrait devices, a preview whose
     * orientation differs from the container's is swapped first. The pair's values scale the
     * container's width and height, and half the difference goes to each side. A 1000x2000
     * container with scales 1.5 and 1.0 gets -250 left and right and 0 top and bottom.
     */
    private fun centerPreviewView(container: View, croppablePreviewView: View, previewSize: Size) {
        val currentDisplay = display ?: return
        val rotation = currentDisplay.rotation

        var correctedPreviewSize = previewSize
        if (ScaleTypeTransform.isNaturalPortrait(context, rotation) && ! isOrientationMatched(container, previewSize)) {
            correctedPreviewSize = Size(previewSize.height, previewSize.width)
        }

        val fitScaleAndMargins = when((cameraHost as CameraHost).previewMode) {
            CameraPreviewMode.FIT_IN ->
                ScaleTypeTransform.getFitScaleWithBufferAspectRatio(container, correctedPreviewSize)

            CameraPreviewMode.FILL_IN ->
                ScaleTypeTransform.getFillScaleWithBufferAspectRatio(container, correctedPreviewSize)
        }

        // Center the Preview View
        val originalWidth = container.measuredWidth.toFloat()
        val originalHeight = container.measuredHeight.toFloat()
        val scaledWidth = (originalWidth * fitScaleAndMargins.first)
        val scaledHeight = (originalHeight * fitScaleAndMargins.second)

        val layoutParams = croppablePreviewView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin =  ((originalWidth - scaledWidth) / 2).toInt()
        layoutParams.rightMargin =  ((originalWidth - scaledWidth) / 2).toInt()

        layoutParams.topMargin =  ((originalHeight - scaledHeight) / 2).toInt()
        layoutParams.bottomMargin =  ((originalHeight - scaledHeight) / 2).toInt()

        croppablePreviewView.layoutParams = layoutParams
    }

    /**
     * Visible part of the frame in normalized coordinates. FIT_IN shows the whole frame; otherwise
     * the frame is scaled to cover the view and centered. A view of 1000x2000 with a 1000x1500
     * frame gives ratios 1.0 and 1.333 and a scaled width of 1333. Then diffX is 166, so left is
     * about 0.125 and right about 0.875.
     */
    private fun getScaledPreviewRect(previewFrameWidth: Int, previewFrameHeight: Int, previewMode: CameraPreviewMode): RectF {
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0f, 0f, 1f, 1f) // full preview frame is used
        }

        val previewWidth = measuredWidth
        val previewHeight = measuredHeight

        var scaledPreviewFrameWidth = previewWidth
        var scaledPreviewFrameHeight = previewHeight
        val widthRatio = previewWidth.toDouble() / previewFrameWidth
        val heightRatio = previewHeight.toDouble() / previewFrameHeight
        if (heightRatio >  widthRatio) { // fit by height
            scaledPreviewFrameWidth = (previewFrameWidth * heightRatio).toInt()
        } else { // fit by width
            scaledPreviewFrameHeight = (previewFrameHeight * widthRatio).toInt()
        }

        // Integer half of the overflow on each side.
        val diffX = (scaledPreviewFrameWidth - previewWidth) / 2
        val diffY = (scaledPreviewFrameHeight - previewHeight) / 2

        val normalizedTop = ((diffY).toFloat() / scaledPreviewFrameHeight).coerceIn(0f, 1f)
        val normalizedLeft = ((diffX).toFloat() / scaledPreviewFrameWidth).coerceIn(0f, 1f)
        val normalizedBottom = ((diffY + previewHeight).toFloat() / scaledPreviewFrameHeight).coerceIn(0f, 1f)
        val normalizedRight = ((diffX + previewWidth).toFloat() / scaledPreviewFrameWidth).coerceIn(0f, 1f)

        return RectF(
            normalizedLeft,
            normalizedTop,
            normalizedRight,
            normalizedBottom
        )
    }

    /**
     * The finder's inner rect in normalized preview coordinates, measured against the
     * grandparent's size. Returns null without an id, a found view or visibility. A
     * FinderOverlayView supplies its own overlay paddings instead of the view paddings.
     */
    private fun getFinderRect(previewFrameWidth: Int, previewFrameHeight: Int, previewMode: CameraPreviewMode): RectF? {
        val parent = parent?.parent as? ViewGroup ?: return null
        if (finderViewId == -1) return null
        val finderView: View? = parent.findViewById<View>(finderViewId)

        if (finderView != null && finderView.visibility == View.VISIBLE) {
            val previewWidth = parent.measuredWidth
            val previewHeight = parent.measuredHeight

            val finderViewRect = Rect()
            finderView.getDrawingRect(finderViewRect)
            // Moves the finder's drawing rect into the grandparent's coordinates, since the finder
            // may sit deeper in the tree.
            parent.offsetDescendantRectToMyCoords(finderView, finderViewRect)
            var paddingLeft       = finderView.paddingLeft
            var paddingTop        = finderView.paddingTop
            var paddingRight      = finderView.paddingRight
            var paddingBottom     = finderView.paddingBottom

            if (finderView is FinderOverlayView) {
                paddingLeft = finderView.getOverlayLeftPadding()
                paddingRight = finderView.getOverlayRightPadding()
                paddingTop = finderView.getOverlayTopPadding()
                paddingBottom = finderView.getOverlayBottomPadding()
            }

            val finderViewInnerRect = Rect(
                finderViewRect.left + paddingLeft,
                finderViewRect.top + paddingTop,
                finderViewRect.right - paddingRight,
                finderViewRect.bottom - paddingBottom
            )

            var scaledPreviewFrameWidth = previewWidth
            var scaledPreviewFrameHeight = previewHeight
            val widthRatio = previewWidth.toDouble() / previewFrameWidth
            val heightRatio = previewHeight.toDouble() / previewFrameHeight
            // FILL_IN covers the container and the other mode fits inside it. In the fitting case
            // the diffs are negative, so finder edges beyond the shown image are clamped to 0 or
            // 1.
            if ((previewMode == CameraPreviewMode.FILL_IN && heightRatio > widthRatio) ||
                (previewMode != CameraPreviewMode.FILL_IN && !(heightRatio > widthRatio))) { // fit by height
                scaledPreviewFrameWidth = (previewFrameWidth * heightRatio).toInt()
            } else { // fit by width
                scaledPreviewFrameHeight = (previewFrameHeight * widthRatio).toInt()
            }

            val diffX = (scaledPreviewFrameWidth - previewWidth) / 2
            val diffY = (scaledPreviewFrameHeight - previewHeight) / 2

            // In FILL_IN, a 1000x2000 container with a 1000x1500 frame gives a scaled width of
            // 1333 and diffX 166, so an inner left of 100 maps to 266 / 1333, about 0.2.
            val normalizedLeft = ((diffX + finderViewInnerRect.left).toFloat() / scaledPreviewFrameWidth).coerceIn(0f, 1f)
            val normalizedTop = ((diffY + finderViewInnerRect.top).toFloat() / scaledPreviewFrameHeight).coerceIn(0f, 1f)
            val normalizedRight = ((diffX + finderViewInnerRect.right).toFloat() / scaledPreviewFrameWidth).coerceIn(0f, 1f)
            val normalizedBottom = ((diffY + finderViewInnerRect.bottom).toFloat() / scaledPreviewFrameHeight).coerceIn(0f, 1f)

            return RectF(
                normalizedLeft,
                normalizedTop,
                normalizedRight,
                normalizedBottom
            )
        }
        return null
    }

    /**
     * Called when an autofocus request finishes: after the camera answers, or at once when the
     * request is throttled or unavailable.
     */
    interface AutofocusCallback {
        fun onAutoFocusCompleted()
        companion object {
            val NULL: AutofocusCallback = object :
                AutofocusCallback {
                override fun onAutoFocusCompleted() {}
            }
        }
    }

    /**
     * Times are in milliseconds and area values are in the Camera.Area -1000..1000 space.
     * touchFocusHalfSize is used both as view pixels and as area units.
     */
    companion object {
        const val focusTimeoutMs = 5000
        const val autoFocusIntervalMs = 3000
        const val focusIndicatorDelayMs = 1000
        const val meteringAreaWeight = 1000
        const val touchFocusHalfSize = 75
        const val maxAreaCoordinate = 1000
        const val minAreaCoordinate = -1000
        const val maxAreaCoordinateLimit = 1000
        const val sceneModeText = "text"
        const val defaultAreaWeight = 1
    }
}
