package io.gallero.sdk.contourdetector

import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import io.gallero.sap.SapManager
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import license.SdkFeature
import java.util.Collections

/**
 * This is an implementation of a FrameHandler, that detects the contours of a document in a camera frame.
 * The result will be automatically forwarded to a ResultHandler that was added with addResultHandler()
 */
class ContourDetectorFrameHandler(

    context: Context,

    /** The ContourDetector that will be used in the FrameHandler.  */
    private val detector: ContourDetector

) : FrameHandler {

    private val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * This is a set, so adding the same handler twice registers it only once.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()

    private val finderInnerThreshold: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
    private val finderOuterThreshold: Int = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

    private var requiredAspectRatios: List<AspectRatio> = emptyList()

    var isEnabled: Boolean = true

    /**
     * Sets the required aspect ratios; null clears them.
     */
    fun setRequiredAspectRatios(list: List<AspectRatio>?) {
        requiredAspectRatios = list ?: emptyList()
    }

    /**
     * Sets the acceptable angle between two polygon edges.
     * @throws IllegalArgumentException if 0 <= value <= 100 is not true
     */
    @Throws(IllegalArgumentException::class)
    fun setAcceptedAngleScore(value: Double) {
        // Both bounds are inclusive: 0 and 100 are accepted.
        require(!(value < 0.0 || value > 100.0)) { "Invalid acceptedAngleScore value." }
        detector.setAcceptedAngleScore(value)
    }

    /**
     * Sets the acceptable size (area) of the polygon inside the rect a frame.
     * @throws IllegalArgumentException if 0 <= value <= 100 is not true
     */
    @Throws(IllegalArgumentException::class)
    fun setAcceptedSizeScore(value: Double) {
        require(!(value < 0.0 || value > 100.0)) { "Invalid acceptedSizeScore value." }
        detector.setAcceptedSizeScore(value)
    }

    private fun applyRequiredAspectRatios(orientation: Int) {
        // Swap width and height when the frame is rotated by 90 or 270 degrees.
        if (requiredAspectRatios.isNotEmpty()) {
            val aspects = requiredAspectRatios.map {
                // 0 and 180 keep each ratio, while 90 and 270 swap width and height, so 3:4 is
                // passed on as 4:3. An empty list leaves the detector's ratios as they are.
                if (orientation % 180 == 0)
                    AspectRatio(it.width, it.height)
                else
                    AspectRatio(it.height, it.width)
            }
            detector.setRequiredAspectRatios(aspects)
        }
    }

    private fun applyRectOfInterest(orientation: Int, normalizedVisibleRect: RectF?) {
        // Rotate the visible rect according to the frame orientation before passing it to the detector.
        normalizedVisibleRect?.let {
            val rotatedRect = RectF(it)
            Matrix().run {
                // Rotation is about the centre of normalized space, and mapRect stores the
                // bounding box. At 90 degrees, (0.1, 0.2, 0.5, 0.6) becomes (0.4, 0.1, 0.8, 0.5).
                // A null rect leaves the detector's rect as it is.
                setRotate(orientation.toFloat(), 0.5f, 0.5f)
                mapRect(rotatedRect)
                detector.setRectOfInterest(rotatedRect)
            }
        }
    }

    private fun isTooSmall(finderRect: Rect, polygonRect: Rect): Boolean {
        val viewfinderRect = Rect(finderRect)

        // This only applies when required aspect ratios are set. It reports too small if any
        // polygon edge lies more than finderInnerThreshold pixels inside the matching finder edge.
        return this.requiredAspectRatios.isNotEmpty() && (
                (polygonRect.left - viewfinderRect.left) > finderInnerThreshold ||
                (polygonRect.top - viewfinderRect.top) > finderInnerThreshold ||
                (viewfinderRect.bottom - polygonRect.bottom) > finderInnerThreshold ||
                (viewfinderRect.right - polygonRect.right) > finderInnerThreshold
        )
    }

    private fun isOffCenter(finderRect: Rect, polygonRect: Rect): Boolean {
        val viewfinderRect = Rect(finderRect)
        // True if any polygon edge sticks out beyond the finder by more than finderOuterThreshold
        // pixels.
        return (viewfinderRect.left - polygonRect.left) > finderOuterThreshold ||
                (viewfinderRect.top - polygonRect.top) > finderOuterThreshold ||
                (polygonRect.bottom - viewfinderRect.bottom) > finderOuterThreshold ||
                (polygonRect.right - viewfinderRect.right) > finderOuterThreshold
    }

    private fun refineDetectionStatus(previewFrame: FrameHandler.Frame, rawDetectionStatus: DetectionStatus, normalizedPolygonF: List<PointF>): DetectionStatus {
        var detectionStatus = rawDetectionStatus

        // Only the OK-family statuses are refined. Errors and a missing or empty finder rect keep
        // the raw status.
        previewFrame.finderRect?.let { viewfinderRect ->
            if (!viewfinderRect.isEmpty() && (
                        detectionStatus == DetectionStatus.OK
                                || detectionStatus == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                                || detectionStatus == DetectionStatus.OK_BUT_TOO_SMALL
                                || detectionStatus == DetectionStatus.OK_BUT_BAD_ANGLES
                        )) {
                val rotatedPolygon = PolygonHelper.rotatePolygon(normalizedPolygonF, previewFrame.frameOrientation)
                // Width and height are swapped for 90/270. For example, a 1920x1080 frame at 90
                // gives 1080x1920, so the point (0.1, 0.2) maps to (108, 384).
                val dimension = Point(
                    if ((previewFrame.frameOrientation % 180) == 0) previewFrame.width else previewFrame.height,
                    if ((previewFrame.frameOrientation % 180) == 0) previewFrame.height else previewFrame.width
                )
                // Rotated points 0 and 2 are taken as the top-left and bottom-right corners of the
                // polygon's pixel rect.
                val polygonRect = Rect(
                    (rotatedPolygon[0].x * dimension.x).toInt(),
                    (rotatedPolygon[0].y * dimension.y).toInt(),
                    (rotatedPolygon[2].x * dimension.x).toInt(),
                    (rotatedPolygon[2].y * dimension.y).toInt()
                )

                // Off-center is checked before too small, so a polygon that is both is reported as
                // OK_OFF_CENTER.
                detectionStatus = if (isOffCenter(viewfinderRect, polygonRect)) {
                    DetectionStatus.OK_OFF_CENTER
                } else {
                    if (isTooSmall(viewfinderRect, polygonRect)) {
                        DetectionStatus.OK_BUT_TOO_SMALL
                    } else {
                        detectionStatus
                    }
                }
            }
        }
        return detectionStatus
    }

    /**
     * The lock covers the per-frame detector setup and detect, so one frame's ratios and rect of
     * interest cannot mix with another's.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        // A disabled handler notifies nobody and reports no detection.
        if (!isEnabled) return false

        // Without the license feature, handlers get a Failure and no detection runs.
        if (!sapManager.checkFeature(SdkFeature.EdgeDetection)) {
            notifyHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(
                        sapManager.licenseInfo.status
                    )
                )
            )
            return false
        }

        applyRequiredAspectRatios(previewFrame.frameOrientation)
        applyRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)

        val result: DetectionResult? = detector.detect(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height
        )

        // A null result is handed on as nothing detected, with an empty polygon and a score of 0.
        val detectionStatus = result?.status ?: DetectionStatus.ERROR_NOTHING_DETECTED
        val normalizedPolygonF = result?.polygonF ?: emptyList()

        // Perform internal detection status refinement.
        val refinedDetectionStatus = refineDetectionStatus(previewFrame, detectionStatus, normalizedPolygonF)

        val detectedFrame = DetectedFrame(
            detectionStatus = refinedDetectionStatus,
            polygon = normalizedPolygonF,
            frameOrientation = previewFrame.frameOrientation,
            frameWidth = previewFrame.width,
            frameHeight = previewFrame.height,
            detectionScore = result?.detectionScore ?: .0,
            finderRect = previewFrame.finderRect,
            requiredPageAspectRatios = requiredAspectRatios
        )

        // Returns true if at least one handler returned true.
        return notifyHandlers(FrameHandlerResult.Success(detectedFrame))
    }

    fun notifyHandlers(sdkResult: FrameHandlerResult<DetectedFrame, SdkLicenseError>): Boolean {
        var detected = false
        // Adding or removing handlers blocks while a notification is in progress.
        synchronized(resultHandlers) {
            resultHandlers.forEach { handler ->
                detected = detected or handler.handle(sdkResult)
            }
        }
        return detected
    }

    /**
     * Adds a ResultHandler to the ContourDetectorFrameHandler
     *
     * @param handler The handler that will be notified, when we detected a document.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes a ResultHandler from the ContourDetectorFrameHandler
     *
     * @param handler The handler that will not be notified anymore.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * Removes all attached ResultHandlers from the ContourDetectorFrameHandler.
     */
    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    /**
     * This is the class to be notified, when we detected a document.
     */
    fun interface ResultHandler : BaseResultHandler<DetectedFrame, SdkLicenseError>

    /**
     * Abstract class implementation of [ResultHandler].
     */
    abstract class ContourDetectorResultHandler : ResultHandler

    /**
     * Contains information about a detected frame in a camera stream.
     */
    class DetectedFrame(
        /** The detection status of this frame */
        val detectionStatus: DetectionStatus,
        /** The 4 corner points in normalized coordinates starting top left, top right, bottom right, bottom left */
        polygon: List<PointF>,
        /** The orientation of the frame in degrees  */
        val frameOrientation: Int,
        /** The width of the frame in pixels */
        val frameWidth: Int,
        /** The height of the frame in pixels */
        val frameHeight: Int,
        /** The reliability score of the detection */
        val detectionScore : Double,
        val finderRect: Rect?,
        val requiredPageAspectRatios: List<AspectRatio>?
    ) {

        /**
         * Use to create an instance of [DetectedFrame].
         */
        constructor(detectionStatus: DetectionStatus, polygon: List<PointF>, frameOrientation: Int,
                    frameWidth: Int, frameHeight: Int)
                : this(detectionStatus, polygon, frameOrientation, frameWidth, frameHeight, .0, null, null)

        /** The 4 corner points in normalized coordinates starting top left, top right, bottom right, bottom left  */
        val polygon: List<PointF> = Collections.unmodifiableList(polygon)

    }

    companion object {

        /**
         * Returns the ContourDetectorFrameHandler already attached to the given GalleroCameraView, or creates one
         * with the given ContourDetector, and attaches it.
         *
         * @param cameraView The GalleroCameraView, that will start to detect the frames of a camera stream
         * @return An instance of the ContourDetectorFrameHandler
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, detector: ContourDetector): ContourDetectorFrameHandler {

            // If a handler is already attached, it is reused and the given detector is ignored.
            // The view must be an android View.
            val frameHandler = cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java)
                ?: ContourDetectorFrameHandler((cameraView as View).context, detector)

            cameraView.addFrameHandler(frameHandler)
            return frameHandler

        }
    }

}
