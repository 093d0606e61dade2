package io.gallero.sdk.contourdetector

import android.graphics.PointF
import android.view.View
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.autosnapping.BaseContourAutoSnappingController
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * This is a concrete implementation of the BaseContourAutoSnappingController and can be used, when we scan documents.
 */
class DocumentAutoSnappingController @JvmOverloads constructor(private val cameraView: IGalleroCameraView, private val frameHandler: ContourDetectorFrameHandler,
                                     private val needDetachFromView: Boolean = false) : BaseContourAutoSnappingController(cameraView),
    BasePictureCallback {

    /**
     * Kept in a field so that detach removes the same instance that init added.
     */
    private val resultHandler: ContourDetectorFrameHandler.ResultHandler = ContourDetectorFrameHandler.ResultHandler { deliverContourDetectorResult(it) }

    init {
        frameHandler.addResultHandler(resultHandler)
        cameraView.addPictureCallback(this)
    }

    private fun deliverContourDetectorResult(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {

        // License failures and any frame arriving while disabled or not resumed are ignored.
        if (isEnabled && result is FrameHandlerResult.Success) {
            val detectedResult = result.value

            if (isResumed.get()) {
                trySnap(BaseContourAutoSnappingController.Param(detectedResult.detectionStatus, detectedResult.polygon))
            }

        }
        // Always false, so this controller never makes handleFrame report a detection.
        return false
    }

    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)

        // Both attach factories pass true. The constructor default of false leaves the frame
        // handler and picture callback on the view.
        if (needDetachFromView) {
            cameraView.removeFrameHandler(frameHandler)
            cameraView.removePictureCallback(this)
        }
    }

    override fun onPictureTakenInternal(image: ByteArray, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean) {
        // Any picture taken, whether automatic or manual, ends auto-snapping.
        stateListener.onAutoSnappingFinished()
    }

    companion object {

        /**
         * Attaches and returns a new instance of DocumentAutoSnappingController to the GalleroCameraView
         *
         * @param cameraView The GalleroCameraView, that will start the auto snapping, if we detected a document in a camera frame
         * @param frameHandler The frame handler, that will inform the DocumentAutoSnappingController, when a frame was detected.
         * @return an instance of DocumentAutoSnappingController
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: ContourDetectorFrameHandler): DocumentAutoSnappingController {

            cameraView.addFrameHandler(frameHandler)

            return DocumentAutoSnappingController(cameraView, frameHandler, true)
        }

        /**
         * Attaches and returns a new instance of DocumentAutoSnappingController to the GalleroCameraView
         *
         * The ContourDetectorFrameHandler is automatically added to the GalleroCameraView.
         *
         * @param cameraView The GalleroCameraView, that will start the auto snapping, if we detected a document in a camera frame
         * @return an instance of DocumentAutoSnappingController
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, contourDetector: ContourDetector): DocumentAutoSnappingController {

            // If a handler is already attached, it is reused and contourDetector is ignored. The
            // view must be an android View.
            val frameHandler = cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java)
                ?: ContourDetectorFrameHandler((cameraView as View).context, contourDetector)

            cameraView.addFrameHandler(frameHandler)

            return DocumentAutoSnappingController(cameraView, frameHandler, true)
        }

    }

}
