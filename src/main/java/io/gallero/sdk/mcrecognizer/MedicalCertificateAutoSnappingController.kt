package io.gallero.sdk.mcrecognizer

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Use this controller for automatic Taking Pictures of
 * Medical Certificates that are successfully detected and recognized.
 *
 * ```
 * val autoSnappingController = MedicalCertificateAutoSnappingController.attach(cameraView, frameHandler)
 *
 * autoSnappingController.setSensitivity(0.7f)
 * ```
 */
class MedicalCertificateAutoSnappingController
/**
 * needDetachFromView decides whether detach also removes the frame handler from the view; it
 * should be true only when this controller added that handler.
 */
constructor(
        private val cameraView: IGalleroCameraView,
        private val medicalCertificateFrameHandler: MedicalCertificateFrameHandler,
        private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<MedicalCertificateAutoSnappingController.Param>(cameraView) {

    // Java callers cannot use the default argument. This leaves needDetachFromView false, so
    // detach keeps the frame handler on the view.
    constructor(cameraView: IGalleroCameraView, frameHandler: MedicalCertificateFrameHandler) : this(cameraView, frameHandler, false)

    private val resultHandler: MedicalCertificateFrameHandler.ResultHandler =
            MedicalCertificateFrameHandler.ResultHandler { handleResult(it) }

    // Sets shake detection on, sensitivity to 1 and forced autofocus before each snap.
    // Registration comes last, so handleResult only ever runs with these values set.
    init {
        setShakeDetectionEnabled(true)
        setSensitivity(1f)
        setForceAutofocusBeforeSnap(true)
        medicalCertificateFrameHandler.addResultHandler(resultHandler)
    }

    // Always returns false, so this handler never counts toward the frame handler's combined
    // result. Failure results, such as license errors, are ignored here.
    private fun handleResult(frameHandlerResult: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>): Boolean {
        if (frameHandlerResult is FrameHandlerResult.Success) {
            val result = frameHandlerResult.value as MedicalCertificateRecognizerResult
            // Frames arriving while paused are dropped without touching the predicates.
            if (!isResumed.get()) return false
            result.let {
                val status = result.recognitionSuccessful
                if (status)
                    // trySnap is reached only with status true, so a false status never gets to
                    // runPredicates from this path.
                    trySnap(Param(status))
            }
        }
        return false
    }

    // A false status resets the predicates, so the snap condition must build up again from
    // scratch.
    override fun runPredicates(param: Param): Boolean {
        var isOk = false
        if (param.status) {
            isOk = super.runPredicates(param)
        } else {
            resetPredicates()
        }
        return isOk
    }

    /**
     * Removes the result handler from the frame handler, and the frame handler from the Camera View
     * when the instance of this auto-snapping controller was attached explicitly.
     */
    override fun detach() {
        medicalCertificateFrameHandler.removeResultHandler(resultHandler)
        // Only controllers built through attach pass true here.
        if (needDetachFromView) {
            cameraView.removeFrameHandler(medicalCertificateFrameHandler)
        }
    }

    companion object {

        /**
         * Instantiates MedicalCertificateAutoSnappingController, adds a frame handler to the Camera View,
         * and sets it to start automatic image capture when the scanning was successful.
         *
         * @param cameraView the view where the image frames are shown.
         *
         * @return the instance of the created MedicalCertificateAutoSnappingController.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: MedicalCertificateFrameHandler): MedicalCertificateAutoSnappingController {

            cameraView.addFrameHandler(frameHandler)

            return MedicalCertificateAutoSnappingController(cameraView, frameHandler, true)
        }

        /**
         * Instantiates MedicalCertificateAutoSnappingController, adds a frame handler to the Camera View,
         * and sets it to start automatic image capture when the scanning was successful.
         *
         * @param cameraView the view where the image frames are shown.
         * @param medicalCertificateRecognizer reading the data.
         *
         * @return the instance of the created MedicalCertificateAutoSnappingController.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, medicalCertificateRecognizer: MedicalCertificateRecognizer): MedicalCertificateAutoSnappingController {

            // Get or create default handler
            val frameHandler = cameraView.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java)
                    ?: MedicalCertificateFrameHandler(medicalCertificateRecognizer)

            // An already attached handler is reused, and the given recognizer is then ignored.
            // detach will still remove that reused handler from the view.
            cameraView.addFrameHandler(frameHandler)

            return MedicalCertificateAutoSnappingController(cameraView, frameHandler, true)
        }
    }

    /**
     * Class represents an `invoke` parameter for predicates.
     *
     * @param status `true` if the recognition was successful, otherwise `false`.
     */
    data class Param(val status: Boolean)

}
