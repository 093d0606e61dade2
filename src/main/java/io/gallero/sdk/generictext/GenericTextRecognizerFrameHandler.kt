package io.gallero.sdk.generictext

import license.SdkFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * A frame handler for [GenericTextRecognizer]. Once attached, scans frames from a camera view using internal [GenericTextRecognizer.scanNv21] and handles recognition results using any number of [ResultHandler]s added using [addResultHandler] method.
 *
 * @param recognizer An actual recognizer to scan frames for recognition result.
 */
class GenericTextRecognizerFrameHandler(private val recognizer: GenericTextRecognizer) : FrameHandler {
    /**
     * Convenience class for a text recognition scanner handler.
     */
    abstract class TextRecognitionScannerResultHandler : ResultHandler

    /**
     * Interface for text recognition scanner result handler.
     */
    interface ResultHandler : BaseResultHandler<GenericTextRecognitionResult, SdkLicenseError>

    /**
     * Guarded by its own lock so that add, remove and clear from other threads cannot interleave
     * with dispatch. Adding the same handler twice keeps one entry.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()

    /**
     *  Indicates whether frames are processed by the recognizer.
     */
    var isEnabled = true

    /**
     *  Adds a result handler. The result handler will be called when new text recognition results are available.
     */
    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    /**
     *  Removes a result handler.
     */
    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    /**
     *  Removes all result handlers.
     */
    fun clearResultHandlers() = synchronized(resultHandlers) {
        resultHandlers.clear()
    }

    /**
     * Every handler receives the result even after an earlier one asks to stop, because handle()
     * is evaluated before `||`. The return value is true if any handler returned true.
     */
    private fun dispatchResult(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        var shouldStopFlag = false
        synchronized(resultHandlers) {
            resultHandlers.forEach { handler ->
                shouldStopFlag = handler.handle(result) || shouldStopFlag
            }
        }
        return shouldStopFlag
    }

    /**
     * Frames are processed one at a time per instance, since the recognizer's accumulation queue
     * is shared between calls.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        // When disabled, the frame is skipped without scanning and without notifying handlers.
        if (!isEnabled) return false

        // The license is checked on every frame. On failure, handlers receive the license status,
        // their stop votes are ignored, and false is returned.
        if (!sapManager.checkFeature(SdkFeature.TextLineRecognition)) {
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.getLicenseInfo().getStatus())))
            return false
        }

        val result =
                recognizer.scanNv21(
                        previewFrame.frame,
                        previewFrame.width,
                        previewFrame.height,
                        previewFrame.frameOrientation,
                        previewFrame.finderRect
                )
        // A recognized result returns the handlers' combined stop vote. A null result, meaning
        // nothing was recognized or the frame is still accumulating, returns false.
        return if (result != null) {
            dispatchResult(FrameHandlerResult.Success(result))
        } else {
            false
        }
    }
    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, genericTextRecognizer: GenericTextRecognizer) =
                GenericTextRecognizerFrameHandler(genericTextRecognizer).apply { cameraView.addFrameHandler(this) }
    }
}
