/*
 * Defines the contract between the card camera view and its view model. The view model exposes
 * read-only state flows for camera, frame stopping and flash, plus the scanner, and receives
 * clicks and recognition results. The view is given the camera module, the permission view model
 * and this view model.
 */
package io.gallero.sdk.ui.view.hic

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow

/**
 * Health Insurance Card camera view specific interface.
 */
interface IHealthInsuranceCardCameraView {

    interface ViewModel {
        val cameraOpened: StateFlow<Boolean>
        /**
         * The implementing view model sets this to true after a successful card detection.
         */
        val stopNewFrames: StateFlow<Boolean>
        val scanner: HealthInsuranceCardScanner
        val flash: StateFlow<Boolean>

        fun onFlashClicked()
        fun onCancelClicked()
        /**
         * Receives either a success, whose value may be null, or a license failure.
         */
        fun healthInsuranceCardScanned(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult?, SdkLicenseError>)
    }

    fun setCameraModule(cameraModule: CameraModule)
    /**
     * Has an empty default body, so implementors need not override it.
     */
    fun setCameraOrientationMode(mode: CameraOrientationMode) {
        // Default/no-op implementation. This allows implementors to opt in on this functionality.
    }
    fun attachPermissionViewModel(permissionViewModel: IPermissionViewModel)
    fun attachViewModel(viewModel: ViewModel)
}
