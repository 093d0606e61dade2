/*
 * Defines the contract between the check recognizer's camera view and its view model. The view is
 * handed a view model, a permission view model, the camera module and the orientation mode. The
 * view model exposes the recognizer, contour detector and image processor, along with state flows
 * that the view observes. It also receives the view's clicks, the per-frame recognition results
 * and the snapped images.
 */
package io.gallero.sdk.ui.view.check

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import standards.CheckStandard

interface ICheckRecognizerView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    interface ViewModel {
        val checkRecognizer: CheckRecognizer
        val contourDetector: ContourDetector
        val imageProcessor: ImageProcessor
        val cameraOpened: StateFlow<Boolean>
        val hint: StateFlow<String>
        val flash: StateFlow<Boolean>
        val shouldProcessFrames: StateFlow<Boolean>
        val pictureProcessing: StateFlow<Boolean>
        // Unlike the other states, this one is a settable property holding a MutableStateFlow, so
        // a holder of the view model can replace the flow itself as well as set its value.
        var captureHighResolutionImage: MutableStateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        // Receives the outcome for one handled frame, typed with the check result on one side and
        // SdkLicenseError on the other.
        fun onCheckRecognized(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>)
        fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo)
        fun onSnapping()
        // Takes an ArrayList, matching what CheckRecognizerConfiguration stores under
        // acceptedCheckStandards.
        fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<CheckStandard>)
    }
}
