/*
 * Connects a CheckRecognizerFrameHandler to the base auto-snapping logic, so that a recognized
 * check triggers a snap. The controller registers its result handler in init and removes it in
 * detach. A Success result with status SUCCESS, arriving while the controller is resumed, becomes
 * trySnap(Param(true)), and runPredicates then decides whether the snap goes ahead. The handler
 * always returns false, so other result handlers on the same frame handler still receive every
 * result.
 */
package io.gallero.sdk.check

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * The [CheckAutoSnappingController] attaches to a [IGalleroCameraView]'s continuous frame stream.
 * It uses a [CheckRecognizerFrameHandler] to perform check recognition on the incoming frames.
 */
class CheckAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val checkFrameHandler: CheckRecognizerFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<CheckAutoSnappingController.Param>(cameraView) {

    /**
     * Builds a controller with needDetachFromView false, so detach leaves the frame handler
     * attached to the view and the caller keeps that responsibility.
     */
    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: CheckRecognizerFrameHandler
    ) : this(cameraView, frameHandler, false)

    companion object {
        /**
         * Attach the [CheckAutoSnappingController] to a [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, checkRecognizer: CheckRecognizer): CheckAutoSnappingController {
            // If the view already has a CheckRecognizerFrameHandler, it is reused and the
            // checkRecognizer argument is ignored.
            var detector =
                cameraView.getAttachedFrameHandler(CheckRecognizerFrameHandler::class.java)
            if (detector == null) {
                detector = CheckRecognizerFrameHandler(checkRecognizer)
            }
            // Even a reused handler is added again, and needDetachFromView = true means detach
            // removes it from the view, including one that was attached before this call.
            cameraView.addFrameHandler(detector)
            return CheckAutoSnappingController(cameraView, detector, needDetachFromView = true)
        }

        /**
         * Attach the [CheckRecognizerFrameHandler] to a [IGalleroCameraView].
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: CheckRecognizerFrameHandler
        ): CheckAutoSnappingController {
            // The given handler is added to the view, and detach will remove it again.
            cameraView.addFrameHandler(frameHandler)
            return CheckAutoSnappingController(cameraView, frameHandler, needDetachFromView = true)
        }
    }

    /**
     * status is true only for a SUCCESS recognition, and false makes runPredicates reset its
     * predicates.
     */
    data class Param(val status: Boolean)

    /**
     * The handler is held in a field so that detach removes the same instance that init added.
     */
    private val resultHandler: CheckRecognizerFrameHandler.ResultHandler = object :
        CheckRecognizerFrameHandler.ResultHandler {
        override fun handle(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean {
            return handleResult(result)
        }
    }

    /**
     * The snapping settings are applied before the handler is registered, so results arriving
     * right after registration already use them.
     */
    init {
        setShakeDetectionEnabled(true)
        setSensitivity(1.0f)
        setForceAutofocusBeforeSnap(false)

        checkFrameHandler.addResultHandler(resultHandler)
    }

    private fun handleResult(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success) {
            val value = result.value as CheckRecognizerResult
            // Failure results such as license errors are ignored, and a non-SUCCESS status or a
            // paused controller skips snapping, so the Param built here is always true.
            if (isResumed.get() && value.status == CheckRecognizerStatus.SUCCESS) {
                trySnap(Param(value.status == CheckRecognizerStatus.SUCCESS))
            }
        }

        // always return false, to allow other handler to process the results
        return false
    }

    /**
     * handleResult only passes true, so the reset branch runs only for a Param(false) passed in
     * some other way.
     */
    override fun runPredicates(param: Param): Boolean {
        return if (param.status) {
            super.runPredicates(param)
        } else {
            resetPredicates()
            false
        }
    }

    /**
     * The result handler is removed first so that no further snaps are triggered, and the frame
     * handler is removed from the view only when one of the attach factories created this
     * controller.
     */
    override fun detach() {
        checkFrameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(checkFrameHandler)
        }
    }
}
