/*
 * Connects a camera view's frame stream to an MRZScanner. handleFrame checks the enabled flag
 * first, then the licence feature, and only then scans the frame. Its return value tells the
 * camera whether any result handler asked to stop. attach returns a handler already on the view if
 * there is one, and adds it to the view either way.
 */
package io.gallero.sdk.mrzscanner

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

import license.SdkFeature

/**
 * Runs the MRZ scanner on each preview frame and reports what it read to the result handlers;
 * without the MRZ licence feature they receive a Failure instead.
 */
class MRZScannerFrameHandler(private val scanner: MRZScanner) : FrameHandler {

    private var enabled = true

    private val resultHandlers = LinkedHashSet<ResultHandler>()

    private val sapManager: SapManager = SapSingleton.getInstance()

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MRZScanner): MRZScannerFrameHandler {
            // When a handler is already attached, the mrzScanner argument is ignored and the
            // existing handler keeps its own scanner.
            val instance = cameraView.getAttachedFrameHandler(MRZScannerFrameHandler::class.java)
                ?: MRZScannerFrameHandler(mrzScanner)
            cameraView.addFrameHandler(instance)
            return instance
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Uses `or`, which does not short-circuit, so every handler runs even after one returns true.
     * For example, handlers returning false, true, false give true, and all three are invoked.
     */
    private fun notifyResultHandlers(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>): Boolean {
        var stopProcessingFrame = false
        // The lock keeps addResultHandler and removeResultHandler from changing the set during
        // iteration.
        synchronized(resultHandlers) {
            for (handler in resultHandlers) {
                stopProcessingFrame = stopProcessingFrame or handler.handle(result)
            }
        }
        return stopProcessingFrame
    }

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        if (!enabled) {
            return false
        }
        // The handlers' replies to the licence failure are discarded and false is returned, so
        // they cannot stop frame processing through it.
        if (!sapManager.checkFeature(SdkFeature.MRZRecognition)) {
            notifyResultHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseInfo.status)))
            return false
        }
        // A null scan means nothing was read: no handler is called and false is returned.
        val result = scanner.recognizeMRZNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)
            ?: return false
        return notifyResultHandlers(FrameHandlerResult.Success(result))
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }

    interface ResultHandler : BaseResultHandler<MRZRecognitionResult, SdkLicenseError>
}
