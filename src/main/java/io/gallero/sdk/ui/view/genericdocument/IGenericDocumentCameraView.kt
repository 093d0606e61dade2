/*
 * Defines what the generic document camera view needs: its view models, a camera module and an
 * orientation mode. Its view model exposes camera, frame, flash and step flows to the view, and
 * takes back user actions and scanned frames.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface IGenericDocumentCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

    interface ViewModel {
        // cameraOpened is mutable, so code outside the view model can set it; the other flows are
        // read-only to the view.
        val cameraOpened: MutableStateFlow<Boolean>
        val stopNewFrames: StateFlow<Boolean>
        val flash: StateFlow<Boolean>
        val scanningStep: StateFlow<DocumentRecognitionStep>
        val scanner: GenericDocumentRecognizer

        fun onActivateCameraPermission()
        fun onCancelClicked()
        fun onFlashClicked()
        // Each scanned frame's outcome arrives here, whether it carries a recognition result or a
        // license error.
        fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>)
        fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>)
        fun setSharpnessAcceptanceFactor(factor: Float)
    }
}
