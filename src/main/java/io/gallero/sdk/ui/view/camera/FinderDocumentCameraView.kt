/*
 * Connects a document scanner camera view to its view models. Clicks and camera callbacks go to
 * the camera view model. attachViewModel collects that model's flows in the view tree's lifecycle
 * scope and pushes each value into the scanner's view controller, its finder controller and the
 * on-screen widgets. Frame results from the contour detector come back through handle, are posted
 * to the UI thread as detection status updates, and return through the detectionStatus flow to
 * pick the hint text. attachViewModel must run before any click or callback reaches this view,
 * because cameraViewModel is lateinit.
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
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkFinderViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The finder document scanner's screen: the document scanner view with its finder, under a top
 * bar with cancel and flash, the user guidance hint and the shutter. The finder takes the required
 * aspect ratio; with [lockDocumentAspectRatioToFinder] detection accepts only documents of it.
 */
class FinderDocumentCameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ICameraView,
    ContourDetectorFrameHandler.ResultHandler, IDocumentScannerViewCallback {

    /**
     * Inflated into this FrameLayout, so the scanner view, buttons, hint and progress view are
     * children of this view; permissionBinding is the placeholder nested inside the same layout.
     */
    internal val binding = GalleroSdkFinderViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView

    /**
     * Set only in attachViewModel; a click, takePicture, handle or camera callback before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraViewModel: ICameraView.ViewModel

    /**
     * Hint texts, one per DetectionStatus, chosen by hintFor; a null text keeps the hint hidden
     * for that status.
     */
    var hintDontMove: String? = null
    var hintTooSmall: String? = null
    var hintBadAngles: String? = null
    var hintBadAspectRatio: String? = null
    var hintOffCenter: String? = null
    var hintNothingDetected: String? = null
    var hintTooNoisy: String? = null
    var hintTooDark: String? = null

    /**
     * Read only when requiredAspectRatio emits, so a change takes effect at the next emission.
     */
    var lockDocumentAspectRatioToFinder = false

    /**
     * The setter forwards each assignment to the polygon configuration immediately, so it works
     * before or after a view model is attached.
     */
    var polygonViewEnabled = true
        set(value) {
            field = value
            binding.documentScannerView.polygonConfiguration.setPolygonViewVisible(value)
        }

    private val viewController get() = binding.documentScannerView.viewController

    /**
     * The when covers every DetectionStatus, for example ERROR_TOO_DARK gives hintTooDark, and it
     * is null if that text was never set.
     */
    private fun hintFor(status: DetectionStatus) = when (status) {
        DetectionStatus.OK -> hintDontMove
        DetectionStatus.OK_BUT_TOO_SMALL -> hintTooSmall
        DetectionStatus.OK_BUT_BAD_ANGLES -> hintBadAngles
        DetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> hintBadAspectRatio
        DetectionStatus.OK_OFF_CENTER -> hintOffCenter
        DetectionStatus.ERROR_NOTHING_DETECTED -> hintNothingDetected
        DetectionStatus.ERROR_TOO_NOISY -> hintTooNoisy
        DetectionStatus.ERROR_TOO_DARK -> hintTooDark
    }

    /**
     * The listeners are set at construction, but cameraViewModel is only read when a click
     * happens.
     */
    init {
        binding.cancel.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        binding.shutterBtn.setOnClickListener { takePicture() }
    }

    /**
     * This always turns the finder on; a later setFinderViewEnabled(false) can turn it off again.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.documentScannerView.initCamera(cameraUiSettings)
        binding.documentScannerView.finderViewController.setFinderEnabled(true)
    }

    fun setFinderViewEnabled(enabled: Boolean) {
        binding.documentScannerView.finderViewController.setFinderEnabled(enabled)
    }

    private fun takePicture() {
        // Both the shutter button and snapEvent end here; a capture is skipped only while
        // pictureProcessing is true, and a null or false value lets it through.
        if (cameraViewModel.pictureProcessing.value != true) viewController.takePicture(cameraViewModel.flash.value)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionBinding.enableCameraBtn.setOnClickListener { viewModel.onActivateCameraPermission() }
        // With no lifecycle owner found, the flow is not collected and the placeholder keeps its
        // current visibility; a granted permission (true) hides it.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted.onEach { permissionBinding.cameraPermissionView.isGone = it }.launchIn(scope)
        }
    }

    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        cameraViewModel = viewModel
        // This view is passed for both callback roles, so frame results arrive in handle and
        // camera events arrive in onCameraOpen and onPictureTaken.
        binding.documentScannerView.initDetectionBehavior(viewModel.scanner, this, this)
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened.onEach { opened ->
                if (opened) viewController.onResume() else viewController.onPause()
            }.launchIn(scope)
            // True pauses frame processing, which stops new detection results from reaching
            // handle.
            viewModel.stopNewFrames.onEach { viewController.isFrameProcessingEnabled = !it }.launchIn(scope)
            viewModel.flash.onEach {
                binding.flashBtn.isChecked = it
                viewController.useFlash(it)
            }.launchIn(scope)
            viewModel.autoSnapping.onEach {
                // A null value counts as off for both the selected state and auto snapping.
                binding.shutterBtn.isSelected = it == true
                viewController.autoSnappingEnabled = it == true
            }.launchIn(scope)
            viewModel.pictureProcessing.onEach { binding.progressView.isVisible = it == true }.launchIn(scope)
            viewModel.snapEvent.onEach { takePicture() }.launchIn(scope)
            // The finder gets the ratios only when the list is non-empty, while detection gets
            // them, even when empty, only with lockDocumentAspectRatioToFinder set.
            viewModel.requiredAspectRatio.onEach { ratios ->
                if (ratios.isNotEmpty()) binding.documentScannerView.finderViewController.setRequiredAspectRatios(ratios)
                if (lockDocumentAspectRatioToFinder) viewController.setRequiredAspectRatios(ratios)
            }.launchIn(scope)
            viewModel.ignoreBadAspectRatio.onEach { viewController.setIgnoreBadAspectRatio(it) }.launchIn(scope)
            // A null sensitivity leaves the controller's current value unchanged.
            viewModel.autosnapSensitivity.onEach { sensitivity ->
                sensitivity?.let { viewController.setAutoSnappingSensitivity(it) }
            }.launchIn(scope)
            viewModel.shutterSoundEnabled.onEach {
                // A null value counts as enabled, because only an explicit false mutes the
                // shutter.
                binding.documentScannerView.cameraConfiguration.setShutterSound(it != false)
            }.launchIn(scope)
            viewModel.detectionStatus.onEach { status ->
                val hint = hintFor(status)
                // For example, status OK with hintDontMove set, autoSnapping false and
                // forceUserGuidance null leaves the hint hidden, but its text is still updated.
                binding.hint.isVisible = hint != null &&
                        (viewModel.autoSnapping.value == true || viewModel.forceUserGuidance.value == true)
                binding.hint.text = hint
            }.launchIn(scope)
        }
    }

    /**
     * Results are posted to the UI thread before reaching the view model; a failure reports an
     * invalid license instead of a status.
     */
    override fun handle(result: FrameHandlerResult<ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean {
        when (result) {
            is FrameHandlerResult.Success -> post { cameraViewModel.updateDetectionStatus(result.value.detectionStatus) }
            is FrameHandlerResult.Failure -> post { cameraViewModel.onLicenseInvalid() }
        }
        return false
    }

    override fun onCameraOpen() {
        // The current stopNewFrames and flash values are applied again to the newly opened camera,
        // then the view model is told that the camera is open.
        viewController.isFrameProcessingEnabled = !cameraViewModel.stopNewFrames.value
        viewController.useFlash(cameraViewModel.flash.value)
        cameraViewModel.onCameraOpened()
    }

    override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        cameraViewModel.pageSnapped(image, captureInfo)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The camera is closed whenever the view leaves the window, whatever the cameraOpened flow
        // last emitted.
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
}
