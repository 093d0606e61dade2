/*
 * Declares the contract between the text data camera view and what drives it. The view receives a
 * scanner view model, a permission view model, a camera module and an orientation mode. The nested
 * ViewModel exposes its state as StateFlows the view observes, along with the recognizer and
 * callbacks for cancel, flash and frame results.
 */
package io.gallero.sdk.ui.view.generictext

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import kotlinx.coroutines.flow.StateFlow

interface ITextDataCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(permissionViewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(orientationMode: CameraOrientationMode)

    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        val currentStep: StateFlow<TextDataScannerStep>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val scanner: GenericTextRecognizer
        fun onCancelClicked()
        fun onFlashClicked()
        // Receives each frame handler result, typed over the text recognition result and a license
        // error.
        fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>)
    }
}
