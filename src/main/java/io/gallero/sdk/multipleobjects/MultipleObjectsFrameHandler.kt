/*
 * Bridges camera preview frames to a multiple objects detector. Each frame must pass the isEnabled
 * gate and the licence check. The detector's polygon list then goes to every registered handler,
 * and their answers are OR-ed into the value handleFrame returns.
 */
package io.gallero.sdk.multipleobjects

import io.gallero.multipleobjectsscanner.model.Polygon
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

import license.SdkFeature

import multipleobjects.MultipleObjectsDetector

/**
 * Passes each preview frame to a [MultipleObjectsDetector] and dispatches the polygons found to a set
 * of [ResultHandler]s; without the license feature it dispatches a license failure instead.
 */
class MultipleObjectsFrameHandler(private val detector: MultipleObjectsDetector) : FrameHandler {

    class DetectedData(val detectedPolygons: List<Polygon>)

    interface ResultHandler : BaseResultHandler<DetectedData, SdkLicenseError>

    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager = SapSingleton.getInstance()

    /**
     * Read at the start of each frame; while false, frames are skipped and handlers receive
     * nothing.
     */
    var isEnabled: Boolean = true

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    /**
     * The fold calls every handler and yields true if any returned true. For example, replies
     * false and true give true.
     */
    private fun dispatchResult(result: FrameHandlerResult<DetectedData, SdkLicenseError>): Boolean =
        synchronized(resultHandlers) { resultHandlers.fold(false) { any, handler -> any or handler.handle(result) } }

    /**
     * Serializes frames on this instance, so the detector never gets two frames at once through
     * this handler.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        if (!isEnabled) return false
        // The handlers' replies to the licence failure are dropped, and false keeps frames
        // flowing.
        if (!sapManager.checkFeature(SdkFeature.MultipleObjectsDetection)) {
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseInfo.status)))
            return false
        }
        // No null check follows, so whatever list the detector returns, including an empty one, is
        // dispatched as a Success.
        val polygons = detector.detectFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)
        return dispatchResult(FrameHandlerResult.Success(DetectedData(polygons)))
    }

    companion object {
        /**
         * Attach a new instance of [MultipleObjectsFrameHandler] to a [IGalleroCameraView], or the
         * one already attached.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, detector: MultipleObjectsDetector): MultipleObjectsFrameHandler {
            // When a handler is already attached, the detector argument is ignored.
            val frameHandler = cameraView.getAttachedFrameHandler(MultipleObjectsFrameHandler::class.java)
                ?: MultipleObjectsFrameHandler(detector)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
