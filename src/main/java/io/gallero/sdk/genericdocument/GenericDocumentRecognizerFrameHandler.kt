/*
 * Runs generic-document recognition on camera preview frames and fans each outcome out to
 * registered result handlers. A frame first passes a license check for each accepted document
 * type, then its NV21 data goes to the recognizer with an optional square crop around the finder.
 * handleFrame is synchronized on the instance, while the handler set has its own lock, so handlers
 * can be changed during processing.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Rect
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.math.max
import kotlin.math.min
import license.SdkFeature

class GenericDocumentRecognizerFrameHandler constructor(
        private val recognizer: GenericDocumentRecognizer,
        private val shouldRecognize: Boolean = true
) : FrameHandler {
    abstract class GenericDocumentRecognizerResultHandler : ResultHandler
    /**
     * The value that handle returns decides what handleFrame returns for a result; failures carry
     * an SdkLicenseError.
     */
    interface ResultHandler : BaseResultHandler<GenericDocumentRecognitionResult, SdkLicenseError>

    /**
     * A set, so adding one handler twice keeps a single entry; every access locks on this set.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()
    private val sapManager = SapSingleton.getInstance()
    private val logger = LoggerProvider.getLogger()

    init {
        if (recognizer.acceptedSharpnessScore == 0f) {
            logger.w(javaClass.simpleName, "To use an GenericDocumentRecognizerFrameHandler it is recommended to set" +
                    "the genericDocumentRecognizer.acceptedSharpnessScore > 0. Recommended value is 80")
        }
    }

    /**
     * When false, handleFrame returns false at once, without license checks or scanning.
     */
    var isEnabled: Boolean = true

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        if (isEnabled) {
            // An empty type list skips licensing. The first unlicensed type sends a Failure to the
            // handlers and ends the frame with false, so later types are not checked.
            recognizer.acceptedDocumentTypes.forEach { type ->
                val feature = when (type) {
                    RootDocumentType.DeIdCardFront,
                    RootDocumentType.DeIdCardBack,
                    RootDocumentType.DePassport -> SdkFeature.IdCardScanning
                    RootDocumentType.DeDriverLicenseFront,
                    RootDocumentType.DeDriverLicenseBack -> SdkFeature.FeatureDriverLicenseRecognition
                }
                if (!sapManager.checkFeature(feature)) {
                    notifyResultHandlers(
                        FrameHandlerResult.Failure(
                            SdkLicenseError(sapManager.licenseInfo.status)
                        )
                    )
                    return false
                }
            }
            val rect = previewFrame.finderRect?.let {
                cropToSquare(previewFrame.width, previewFrame.height,
                        listOf(90, 270).contains(previewFrame.frameOrientation), it)
            }
            val recognitionResult = recognizer.scanNv21(previewFrame.frame, previewFrame.width, previewFrame.height,
                        previewFrame.frameOrientation, rect, shouldRecognize)

            // ONLY notify result handlers if recognition is successful:
            recognitionResult?.let {
                // True if at least one handler accepted the result, false if none did.
                return notifyResultHandlers(FrameHandlerResult.Success(it))
            }
            // The frame was processed but nothing was recognized
            return true
        }
        return false
    }

    /**
     * Builds a square of side min(width, height) around the finder centre, clamped to the frame.
     * When the frame is rotated, width and height swap roles as the right and bottom limits.
     * Example: a 1920x1080 frame with centre (960, 540) gives radius 540 and Rect(420, 0, 1500,
     * 1080), or Rect(420, 0, 1080, 1080) at 90 or 270 degrees.
     */
    private fun cropToSquare(width: Int, height: Int, changeOrientation: Boolean, origRect: Rect): Rect {
        val cx = origRect.centerX()
        val cy = origRect.centerY()
        val radius = min(width, height) / 2
        return Rect(
                max(cx - radius, 0),
                max(cy - radius, 0),
                min(cx + radius, if (changeOrientation) height else width),
                min(cy + radius, if (changeOrientation) width else height)
        )
    }

    private fun notifyResultHandlers(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>): Boolean {
        return synchronized(resultHandlers) {
            // The non-short-circuit or calls every handler, even after one returns true; an empty
            // set yields false.
            return@synchronized resultHandlers.fold(false) { accept, handler ->
                accept or handler.handle(result)
            }
        }
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            this.resultHandlers.add(resultHandler)
        }
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            this.resultHandlers.remove(resultHandler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    companion object {
        /**
         * Attach this FrameHandler to given gallero Camera View
         * @param cameraView - the [IGalleroCameraView] to attach to
         * @param genericDocumentRecognizer - the [GenericDocumentRecognizer] to use for recognition
         * @param shouldRecognize - passed on to the recognizer when scanning frames
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView,
                   genericDocumentRecognizer: GenericDocumentRecognizer,
                   shouldRecognize: Boolean = true
        ): GenericDocumentRecognizerFrameHandler {
            // An already attached handler of this class is reused, and the given recognizer and
            // shouldRecognize are then ignored.
            val handler = cameraView.getAttachedFrameHandler(GenericDocumentRecognizerFrameHandler::class.java)
                    ?: GenericDocumentRecognizerFrameHandler(genericDocumentRecognizer, shouldRecognize)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }
}
