/*
 * Defines the contract between the license plate camera view and its view models. The view takes a
 * scanning view model, a permission view model, an orientation mode and a camera module. The view
 * model exposes mutable state flows that callers may write directly, together with callbacks for
 * the scanning and confirmation steps.
 */
package io.gallero.sdk.ui.view.licenseplate

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.MutableStateFlow

interface ILicensePlateCameraView {
    fun attachViewModel(viewModel: ViewModel)
    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraOrientationMode(mode: CameraOrientationMode)
    fun setCameraModule(cameraModule: CameraModule)

    interface ViewModel {
        val scanner: LicensePlateScanner
        val flash: MutableStateFlow<Boolean>
        val confirmationState: MutableStateFlow<ConfirmationState>
        // BaseLicensePlateScannerActivity writes the camera permission grant state here.
        val cameraOpened: MutableStateFlow<Boolean>
        val stopNewFrames: MutableStateFlow<Boolean>
        fun licensePlateScanned(frameResult: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>)
        fun onResultConfirmationPending()
        fun onConfirmationRemoved()
        fun onRestartScanning()
        fun onCancelClicked()
        fun onFlashClicked()
        fun onCleanRecognitionQueue()
        // States of the result confirmation step; BaseLicensePlateScannerActivity calls
        // onResultConfirmationPending just before it shows its dialog.
        enum class ConfirmationState {
            NOT_SHOWN,
            PENDING,
            REMOVED
        }
    }
}
