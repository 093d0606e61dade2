package io.gallero.sdk.mcrecognizer

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import license.SdkFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

/**
 * To start using the [MedicalCertificateFrameHandler]:
 * 1. Get the [MedicalCertificateFrameHandler] and add it as a new frame handler of your camera view
 * by calling `cameraView.addFrameHandler(frameHandler)`.
 * 2. Add a new result handler by calling [addResultHandler].
 *
 * ```
 * frameHandler.addResultHandler { result -> ...return true/false }
 * ```
 */
class MedicalCertificateFrameHandler(private val medicalCertificateRecognizer: MedicalCertificateRecognizer) : FrameHandler {
    /**
     * The context is not used; this overload only forwards the recognizer.
     */
    constructor(context: Context?, medicalCertificateRecognizer: MedicalCertificateRecognizer) : this(medicalCertificateRecognizer)

    abstract class MedicalCertificateResultHandler : ResultHandler

    private val resultHandlers = mutableSetOf<ResultHandler>()

    private val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * These flags are read on every frame in handleFrame, so a change applies from the next frame.
     */
    var recognizePatientInfo: Boolean = false
    var extractDocumentImage: Boolean = false
    var recognizeBarcode: Boolean = false

    companion object {
        /**
         * Instantiates a [MedicalCertificateFrameHandler] and adds it to the Camera View.
         * @param cameraView the view where the image frames are shown.
         * @param medicalCertificateRecognizer reading the data.
         *
         * @return Frame handler to observe the results.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, medicalCertificateRecognizer: MedicalCertificateRecognizer): MedicalCertificateFrameHandler {
            // Reuses a handler already on the view, so repeated attach calls share one handler and
            // the given recognizer is ignored in that case.
            val frameHandler = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                    ?: MedicalCertificateFrameHandler(medicalCertificateRecognizer)

            cameraView.addFrameHandler(frameHandler)

            return frameHandler
        }
    }

    /**
     * Receives the results of the medical certificate recognition.
     */
    fun interface ResultHandler : BaseResultHandler<MedicalCertificateRecognizerResult, SdkLicenseError>

    /**
     * Adds a result handler to observe the recognition results.
     *
     * @param handler is the result handler itself.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes a result handler from observing the recognition results.
     *
     * @param handler is the result handler itself.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * If true, this frame handler is enabled and in active state and performs the actual recognition on the frames.<br/>
     * If false, this frame handler is disabled and will skip all frames, not performing the recognition on them.
     */
    var isEnabled: Boolean = true

    private val logger = LoggerProvider.getLogger()

    /**
     * The instance lock makes frames run one at a time per handler; a second frame waits for the
     * first.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        // This check runs first, so a disabled handler sends nothing, not even license failures.
        if (!isEnabled) {
            return false
        }

        // Checked on every frame. While unlicensed, every frame dispatches a Failure and skips
        // recognition, and the return is false whatever the handlers answer.
        if (!sapManager.checkFeature(SdkFeature.MedicalCertRecognition)) {
            // break if have no license
            // send error message to listener
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.getLicenseInfo().getStatus())))
            return false
        }

        val visibleRect =  computeVisibleRect(previewFrame)

        // A frame without a visible rect passes an empty Rect(), not null.
        val result = medicalCertificateRecognizer.recognizeMc(
                nv21 = previewFrame.frame,
                width = previewFrame.width,
                height = previewFrame.height,
                orientation = previewFrame.frameOrientation,
                recognizePatientInfo = recognizePatientInfo,
                returnCroppedDocument = extractDocumentImage,
                recognizeBarcode = recognizeBarcode,
                visibleRect = visibleRect ?: Rect(),
        )
        // the recognizer may return no result
        return result?.let { dispatchResult(FrameHandlerResult.Success(it)) } ?: false
    }

    /**
     * visibleRect holds fractions of the frame; the result is in pixels of the frame after
     * rotation by frameOrientation. Example: a 1280x720 frame at orientation 90 rotates to
     * 720x1280 bounds, so left 0.1 and bottom 0.5 give 72 and 640.
     */
    private fun computeVisibleRect(
            previewFrame: FrameHandler.Frame,
    ): Rect? {
        val vr = previewFrame.visibleRect ?: return null

        val copiedVR = RectF(vr)
        val frameWidth = previewFrame.width
        val frameHeight = previewFrame.height
        val copiedFrame = RectF(0.0f, 0.0f, frameWidth.toFloat(), frameHeight.toFloat())

        val matrix = Matrix()
        matrix.setRotate(previewFrame.frameOrientation.toFloat(), 0.5f, 0.5f)
        matrix.mapRect(copiedVR)

        // Rotating about the centre keeps the rect centred. mapRect stores the rotated bounds,
        // which swaps width and height for 90 and 270.
        matrix.setRotate(previewFrame.frameOrientation.toFloat(), copiedFrame.width() / 2, copiedFrame.height() / 2)
        matrix.mapRect(copiedFrame)

        return Rect(
                (copiedFrame.width() * vr.left).toInt(),
                (copiedFrame.height() * vr.top).toInt(),
                (copiedFrame.width() * vr.right).toInt(),
                (copiedFrame.height() * vr.bottom).toInt())
    }


    /**
     * Uses `or`, not `||`, so every handler sees the result even after one returns true; the
     * return is true if any handler did. The lock is reentrant, so a handler must not add or
     * remove handlers from inside handle, or the set changes during iteration.
     */
    private fun dispatchResult(res: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>): Boolean {
        var isSuccess = false
        synchronized(resultHandlers) {
            resultHandlers.forEach { handler ->
                isSuccess = isSuccess or handler.handle(res)
            }
        }
        return isSuccess
    }
}
