package io.gallero.sdk.check

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

import license.SdkFeature

/**
 * This [FrameHandler] passes a raw [FrameHandler.Frame] to an underlying [CheckRecognizer] and dispatches
 * recognition results to a set of [ResultHandler]s.
 */
class CheckRecognizerFrameHandler(private val checkRecognizer: CheckRecognizer) : FrameHandler {

    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager = SapSingleton.getInstance()
    private val logger = LoggerProvider.getLogger()

    /**
     * Handler to notify some observer with the result of a detection.
     */
    fun interface ResultHandler : BaseResultHandler<CheckRecognizerResult, SdkLicenseError>

    private fun dispatchResult(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean {
        return synchronized(resultHandlers) {
            // The non-short-circuiting or calls every handler even after one returns true; an
            // empty set yields false.
            resultHandlers.fold(false) { any, handler -> any or handler.handle(result) }
        }
    }

    /**
     * Whether or not use should return the image when recognition completes with success.
     */
    var returnFrameOnSuccess: Boolean = false

    /**
     * Add a [ResultHandler] to the [CheckRecognizerFrameHandler].
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    /**
     * Remove a [ResultHandler] from the [CheckRecognizerFrameHandler].
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }

    /**
     * Check recognition. The thread is blocked until the recognition has completed.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (isEnabled.not()) {
            // Return false synchronously, allowing further handlers to process this frame.
            return false
        }

        // Without the Check feature, each frame dispatches a Failure to all handlers and runs no
        // recognition.
        if (!sapManager.checkFeature(SdkFeature.Check)) {
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseInfo.status)))
            return false
        }

        val finderRect = previewFrame.finderRect
        // When a finder rect is set, finder recognition runs first; if it returns null, the whole
        // frame is recognized again without the finder.
        val result = (if (finderRect != null)
            checkRecognizer.recognizeWithFinderOverlay(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, finderRect, returnFrameOnSuccess)
        else null) ?: run { checkRecognizer.recognize(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, returnFrameOnSuccess) }

        // A null result notifies no handler; otherwise the return value is true if any handler
        // returned true.
        return when (result) {
            null -> false
            else -> dispatchResult(FrameHandlerResult.Success(result))
        }
    }

    /**
     * Whether or not the recognizer is allowed to run.
     */
    @JvmField
    var isEnabled : Boolean = true

    /**
     * Provide an abstract implementation of [ResultHandler].
     */
    abstract class CheckRecognizerResultHandler : ResultHandler

    companion object {
        /**
         * Attach a new instance of [CheckRecognizerFrameHandler] to a [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, checkRecognizer: CheckRecognizer): CheckRecognizerFrameHandler {
            // An already attached handler is reused; then checkRecognizer is not used.
            var detector =
                cameraView.getAttachedFrameHandler(CheckRecognizerFrameHandler::class.java)
            if (detector == null) {
                detector = CheckRecognizerFrameHandler(checkRecognizer)
            }
            cameraView.addFrameHandler(detector)
            return detector
        }
    }
}
