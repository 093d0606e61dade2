/*
 * Defines how the MRZ camera view is wired to its host: it takes a camera module, an orientation
 * mode, a scanning view model and a permission view model.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.MutableStateFlow

interface IMRZCameraView {

    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraMode: CameraOrientationMode)
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(permissionViewModel: IPermissionViewModel)

    /**
     * State the view shares with its model: mutable flows for the flash, for pausing new frames
     * and for the camera being open, plus callbacks for scan results, cancel and flash taps.
     */
    interface ViewModel {
        val scanner: MRZScanner
        val flash: MutableStateFlow<Boolean>
        val stopNewFrames: MutableStateFlow<Boolean>
        val cameraOpened: MutableStateFlow<Boolean>

        fun mrzCodeScanned(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>)
        fun onCancelClicked()
        fun onFlashClicked()
    }
}
