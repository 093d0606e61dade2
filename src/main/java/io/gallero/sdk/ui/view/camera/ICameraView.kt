/*
 * Declares the contract between a camera view and its view model. The view model publishes camera,
 * flash, page, filter and tuning state as StateFlows, and one-off snap and detection events as
 * SharedFlows. It takes user actions through its on-prefixed callbacks. The view receives its view
 * model, permission view model, camera module, preview mode and orientation mode through setters.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharedFlow

interface ICameraView {

    interface ViewModel {
        // Camera state
        val cameraOpened: StateFlow<Boolean>

        /**
         * Holds a list, so more than one aspect ratio can be required at the same time.
         */
        val requiredAspectRatio: StateFlow<List<AspectRatio>>

        val ignoreBadAspectRatio: StateFlow<Boolean>

        fun setIgnoreBadAspectRatio(ignore: Boolean)

        // Snap
        val snapEvent: SharedFlow<Unit>

        /**
         * Receives the raw captured image bytes together with the capture metadata for one snap.
         */
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)

        // Flash
        val flash: StateFlow<Boolean>
        fun onFlashClicked()

        // Multiple pages
        val multiPage: StateFlow<Boolean?>
        val snappedPages: StateFlow<List<Page>>
        val snappedPagesCount: StateFlow<Int>

        // Auto Snapping
        val autoSnapping: StateFlow<Boolean?>

        // Image filtering
        val imageFilterType: StateFlow<ImageFilterType>

        // Fine tuning
        val forceUserGuidance: StateFlow<Boolean?>
        val stopNewFrames: StateFlow<Boolean>
        /**
         * Uses a SharedFlow rather than a StateFlow, so repeated equal statuses are still
         * delivered and no current value is held.
         */
        val detectionStatus: SharedFlow<DetectionStatus>
        fun updateDetectionStatus(status: DetectionStatus)

        // Sounds
        val shutterSoundEnabled: StateFlow<Boolean?>
        val pictureProcessing: StateFlow<Boolean?>

        // Buttons
        var shutterButtonHidden: Boolean
        var hardwareButtonKeyCode: Int?

        // Sensitivity
        val autosnapSensitivity: StateFlow<Float?>

        fun onMultiPageClicked()
        fun onAutoSnappingClicked()
        fun onCancelClicked()
        fun onSavePagesClicked()
        fun onFinishCurrentState()
        fun onCameraOpened()
        fun onLicenseInvalid()
        val scanner: ContourDetector
    }

    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraPreviewMode(mode: CameraPreviewMode)
    fun setCameraOrientationMode(mode: CameraOrientationMode)
}
