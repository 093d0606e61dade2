/*
 * Defines the contract between the medical certificate camera view and its view model. The view
 * model exposes the recognizer and mutable state flows for frame processing, picture processing,
 * camera state, flash, hint text and the error dialog. It also takes callbacks for user actions,
 * recognition results and snapped pictures. The view is given both view models, a camera module
 * and an orientation mode.
 */
package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.MutableStateFlow

interface IMedicalCertificateRecognizerView {

    interface ViewModel {
        val scanner: MedicalCertificateRecognizer
        val shouldProcessFrames: MutableStateFlow<Boolean>
        val pictureProcessing: MutableStateFlow<Boolean>
        val cameraOpened: MutableStateFlow<Boolean>
        val flash: MutableStateFlow<Boolean>
        val hint: MutableStateFlow<String>
        val showErrorDialog: MutableStateFlow<Boolean>

        fun onCancelClicked()
        fun onFlashClicked()
        fun onRetryClicked()
        fun onSnapping()
        /**
         * Receives the frame handler's outcome, typed with the recognizer result and
         * SdkLicenseError.
         */
        fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>)
        /**
         * Receives the captured picture bytes together with their capture info.
         */
        fun medicalCertificateSnapped(picture: ByteArray, captureInfo: CaptureInfo)
    }

    fun attachViewModel(vm: ViewModel)
    fun attachPermissionViewModel(vm: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
}
