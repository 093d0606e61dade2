/*
 * Connects a health insurance card scanner to the camera frame pipeline. Each preview frame passes
 * through handleFrame, which checks the enabled flag and the EHIC recognition license, runs the
 * scanner and wraps the result for every registered result handler. The handler set is guarded by
 * its own lock so handlers can be added or removed while frames are processed, and attach reuses a
 * handler already on the camera view.
 */
package io.gallero.sdk.hicscanner

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.util.LinkedHashSet

import license.SdkFeature

class HealthInsuranceCardScannerFrameHandler(
    private val scanner: HealthInsuranceCardScanner
) : FrameHandler {

    var isEnabled: Boolean = true

    private val resultHandlers = LinkedHashSet<ResultHandler>()

    private val logger: Logger = LoggerProvider.getLogger()

    private val sapManager: SapManager = SapSingleton.getInstance()

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            healthInsuranceCardScanner: HealthInsuranceCardScanner
        ): HealthInsuranceCardScannerFrameHandler {
            // If the camera view already holds a handler of this class, that instance is returned
            // and the scanner argument is not used.
            val instance = cameraView.getAttachedFrameHandler(HealthInsuranceCardScannerFrameHandler::class.java)
                ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
            cameraView.addFrameHandler(instance)
            return instance
        }
    }

    private fun notifyResultHandlers(frameHandlerResult: FrameHandlerResult<HealthInsuranceCardRecognitionResult?, SdkLicenseError>): Boolean {
        var stopProcessingFrame = false
        synchronized(resultHandlers) {
            for (handler in resultHandlers) {
                // The non-short-circuit or keeps calling every handler even after one asks to
                // stop; the frame stops if any handler returned true.
                stopProcessingFrame =
                    stopProcessingFrame or handler.handle(frameHandlerResult)
            }
        }
        return stopProcessingFrame
    }

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        if (!isEnabled) {
            return false
        }
        if (!sapManager.checkFeature(SdkFeature.EHICRecognition)) {
            // Handlers receive the license status as a failure, and false is returned whatever
            // they answer.
            val error = FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseInfo.status))
            notifyResultHandlers(error)
            return false
        }

        val finderRect = previewFrame.finderRect
        val frameWithoutOverlay = if (finderRect != null) {
            scanner.recognizeNv21WithFinderOverlay(
                image = previewFrame.frame,
                imageWidth = previewFrame.width,
                imageHeight = previewFrame.height,
                imageOrientationDegrees = previewFrame.frameOrientation,
                finderRect = finderRect
            )
        } else {
            null
        }
       // A null from the finder-area scan falls back to a full-frame scan, so such a frame is
       // scanned twice; a null here still goes out as a Success.
       val result = frameWithoutOverlay ?: scanner.recognizeNv21(
            image = previewFrame.frame,
            imageWidth = previewFrame.width,
            imageHeight = previewFrame.height,
            imageOrientationDegrees = previewFrame.frameOrientation
        )
        val frameHandlerResult =
            FrameHandlerResult.Success<HealthInsuranceCardRecognitionResult?>(result)

        return notifyResultHandlers(frameHandlerResult)
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }

    abstract class HealthInsuranceCardScannerResultHandler : ResultHandler
    interface ResultHandler : BaseResultHandler<HealthInsuranceCardRecognitionResult?, SdkLicenseError>
}
