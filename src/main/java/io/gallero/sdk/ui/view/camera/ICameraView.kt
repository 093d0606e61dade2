package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.f0_2
import kotlinx.coroutines.flow.w_2

/**
 * Contract between a camera screen and its view model. The view reads the exposed read-only
 * streams and reports user actions through the ViewModel methods.
 */
interface ICameraView {

    interface ViewModel {
        // Camera state
        val cameraOpened: f0_2<Unit>

        val requiredAspectRatio: f0_2<AspectRatio?>

        val ignoreBadAspectRatio: f0_2<Boolean>

        fun setIgnoreBadAspectRatio(ignore: Boolean)

        // Snap
        val snapEvent: w_2<SnapStatus>

        /**
         * Receives the captured image as raw bytes together with its capture metadata.
         */
        fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo)

        // Flash
        val flash: f0_2<Boolean>
        fun onFlashClicked()

        // Multiple pages
        val multiPage: f0_2<Boolean?>
        /**
         * The page list and its count are separate streams.
         */
        val snappedPages: f0_2<List<Page>>
        val snappedPagesCount: f0_2<Int>

        // Auto Snapping
        val autoSnapping: f0_2<Boolean?>

        // Image filtering
        val imageFilterType: f0_2<ImageFilterType>

        // Fine tuning
        val forceUserGuidance: f0_2<Boolean?>
        val stopNewFrames: f0_2<Boolean>
        val detectionStatus: w_2<DetectionStatus>
        fun updateDetectionStatus(status: DetectionStatus)

        // Sounds
        val shutterSoundEnabled: f0_2<Boolean?>
        val pictureProcessing: f0_2<Boolean?>

        // Buttons
        var shutterButtonHidden: Boolean
        var hardwareButtonKeyCode: Int?

        // Sensitivity
        val autosnapSensitivity: f0_2<Float>

        fun onMultiPageClicked()
        fun onAutoSnappingClicked()
        fun onCancelClicked()
        fun onSavePagesClicked()
        fun onFinishCurrentState()
        fun onCameraOpened()
        fun onLicenseInvalid()
        val scanner: ContourDetector
    }

    /**
     * The view model is attached separately from the permission view model.
     */
    fun attachViewModel(viewModel: ViewModel)

    fun attachPermissionViewModel(viewModel: IPermissionViewModel)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraPreviewMode(mode: CameraPreviewMode)
    fun setCameraOrientationMode(mode: CameraOrientationMode)
}
