/*
 * This camera screen view connects the document scanner view to a camera view model in both
 * directions. attachViewModel hands the model's scanner to the detector, with this view as frame
 * handler and scanner callback, and binds each model flow to a widget or controller call in the
 * view tree's lifecycle scope. Button listeners and callbacks need the model attached first,
 * because it is lateinit. Frame results are posted to the UI thread before they reach the model,
 * while snapped pictures and camera opening go straight to it. The hint setters fill a map from
 * detection status to guidance text, which is read on each status change.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docdetection.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The document scanner's screen: the document scanner view (camera, polygon, finder) under a top
 * bar with the flash, auto-snapping and multi-page switches, the user guidance, the shutter and
 * the page counter. Detection results and pictures go to the attached view model.
 */
class DocumentCameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ICameraView,
    ContourDetectorFrameHandler.ResultHandler, IDocumentScannerViewCallback {

    internal val binding = GalleroSdkCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView

    private lateinit var cameraViewModel: ICameraView.ViewModel
    private var pageText: String = context.getString(R.string.gallero_sdk_pages)
    /**
     * The map is empty until the hint setters fill it, and a status with no entry hides the
     * guidance text.
     */
    private val hints = mutableMapOf<DetectionStatus, String>()

    private val viewController get() = binding.documentScannerView.viewController

    init {
        binding.cancelBtn.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        binding.autoSnapBtn.setOnClickListener { cameraViewModel.onAutoSnappingClicked() }
        binding.multiPageBtn.setOnClickListener { cameraViewModel.onMultiPageClicked() }
        binding.saveBtn.setOnClickListener { cameraViewModel.onSavePagesClicked() }
        binding.shutterBtn.setOnClickListener { takePicture() }
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera(cameraUiSettings)
    }

    private fun takePicture() {
        // Both the shutter and the snap event come here. A picture already being processed blocks
        // a new one, and a null processing value counts as idle.
        if (cameraViewModel.pictureProcessing.value != true) viewController.takePicture(cameraViewModel.flash.value)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionBinding.enableCameraBtn.setOnClickListener { viewModel.onActivateCameraPermission() }
        // Without a lifecycle owner nothing is collected, so the placeholder keeps its inflated
        // visibility; once permission is granted, the placeholder is gone.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted.onEach { permissionBinding.cameraPermissionView.isGone = it }.launchIn(scope)
        }
    }

    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        cameraViewModel = viewModel
        // This view is passed twice: once as the frame result handler and once as the scanner view
        // callback.
        binding.documentScannerView.initDetectionBehavior(viewModel.scanner, this, this)
        binding.shutterBtn.isGone = viewModel.shutterButtonHidden
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened.onEach { opened ->
                if (opened) viewController.onResume() else viewController.onPause()
            }.launchIn(scope)
            viewModel.stopNewFrames.onEach { viewController.isFrameProcessingEnabled = !it }.launchIn(scope)
            viewModel.flash.onEach {
                binding.flashBtn.isChecked = it
                viewController.useFlash(it)
            }.launchIn(scope)
            viewModel.autoSnapping.onEach {
                // A null auto-snapping value counts as off, and the shutter's selected state
                // mirrors the same flag.
                val enabled = it == true
                binding.autoSnapBtn.isChecked = enabled
                binding.shutterBtn.isSelected = enabled
                viewController.autoSnappingEnabled = enabled
            }.launchIn(scope)
            viewModel.multiPage.onEach { binding.multiPageBtn.isChecked = it == true }.launchIn(scope)
            viewModel.snappedPagesCount.onEach { count ->
                binding.saveBtn.isVisible = count > 0
                binding.saveBtn.text = String.format(pageText, count)
            }.launchIn(scope)
            viewModel.pictureProcessing.onEach { binding.progressView.isVisible = it == true }.launchIn(scope)
            viewModel.snapEvent.onEach { takePicture() }.launchIn(scope)
            viewModel.requiredAspectRatio.onEach { viewController.setRequiredAspectRatios(it) }.launchIn(scope)
            viewModel.ignoreBadAspectRatio.onEach { viewController.setIgnoreBadAspectRatio(it) }.launchIn(scope)
            viewModel.autosnapSensitivity.onEach { sensitivity ->
                sensitivity?.let { viewController.setAutoSnappingSensitivity(it) }
            }.launchIn(scope)
            viewModel.shutterSoundEnabled.onEach {
                // Only an explicit false mutes the shutter; a null value keeps the sound on.
                binding.documentScannerView.cameraConfiguration.setShutterSound(it != false)
            }.launchIn(scope)
            viewModel.detectionStatus.onEach { status ->
                val hint = hints[status]
                // Guidance shows only when the status has a hint and either auto-snapping or
                // forced guidance is on. Both are read at the moment of the status change, so
                // toggling them alone does not refresh the text.
                binding.guidanceText.isVisible = hint != null &&
                        (viewModel.autoSnapping.value == true || viewModel.forceUserGuidance.value == true)
                binding.guidanceText.text = hint
            }.launchIn(scope)
        }
    }

    override fun handle(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
        when (result) {
            is FrameHandlerResult.Success -> post { cameraViewModel.updateDetectionStatus(result.value.detectionStatus) }
            is FrameHandlerResult.Failure -> post { cameraViewModel.onLicenseInvalid() }
        }
        return false
    }

    override fun onCameraOpen() {
        // Frame processing and flash are pushed to the controller again on each open, since the
        // flow collectors may have run before the camera was open; only then is the model told.
        viewController.isFrameProcessingEnabled = !cameraViewModel.stopNewFrames.value
        viewController.useFlash(cameraViewModel.flash.value)
        cameraViewModel.onCameraOpened()
    }

    override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        cameraViewModel.pageSnapped(image, captureInfo)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The camera is closed when the view leaves the window, independently of the cameraOpened
        // flow.
        viewController.closeCamera()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    override fun setCameraPreviewMode(mode: CameraPreviewMode) {
        binding.documentScannerView.cameraConfiguration.setCameraPreviewMode(mode)
    }

    override fun setCameraOrientationMode(mode: CameraOrientationMode) {
        binding.documentScannerView.cameraConfiguration.setCameraOrientationMode(mode)
    }

    fun setBottomBarBackgroundColor(color: Int) {
        binding.cameraBottomToolbar.setBackgroundColor(color)
    }

    /** [text] is a format with one number, the count of pages taken, e.g. "%d pages". */
    fun setPageText(text: String) {
        pageText = text
    }

    fun setPageTextContentDescription(description: String) {
        binding.saveBtn.contentDescription = description
    }

    /**
     * Each setter binds one detection status to its guidance text, and a later call for the same
     * status replaces it. They work before or after attachViewModel, since the map is read on each
     * status change.
     */
    fun setHintDontMove(text: String) { hints[DetectionStatus.OK] = text }
    fun setHintTooSmall(text: String) { hints[DetectionStatus.OK_BUT_TOO_SMALL] = text }
    fun setHintBadAngles(text: String) { hints[DetectionStatus.OK_BUT_BAD_ANGLES] = text }
    fun setHintBadAspectRatio(text: String) { hints[DetectionStatus.OK_BUT_BAD_ASPECT_RATIO] = text }
    fun setHintNothingDetected(text: String) { hints[DetectionStatus.ERROR_NOTHING_DETECTED] = text }
    fun setHintTooNoisy(text: String) { hints[DetectionStatus.ERROR_TOO_NOISY] = text }
    fun setHintTooDark(text: String) { hints[DetectionStatus.ERROR_TOO_DARK] = text }
}
