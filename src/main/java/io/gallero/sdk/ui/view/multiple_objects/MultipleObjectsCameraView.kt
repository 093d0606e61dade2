/*
 * Shows a camera preview for detecting several objects at once, forwards button taps to a view
 * model and mirrors that view model's flows back into the buttons, progress overlay and preview.
 * The host must call initCameraView to wire the camera type, picture callback and open callback,
 * then attachViewModel, which attaches the frame handler to the preview and only then subscribes
 * to the flows. Until attachViewModel runs, the lateinit view model and frame handler are unset,
 * so any button tap or flow-driven update would throw. A taken picture turns the flash off and
 * goes to imageSnapped, and the view model's pictureProcessing flow then stops the preview and
 * disables the controls until processing ends. Camera permission state comes from a separate view
 * model attached through attachPermissionViewModel.
 */
package io.gallero.sdk.ui.view.multiple_objects

import android.content.Context
import android.content.pm.PackageManager
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.multipleobjects.R
import io.gallero.sdk.ui.multipleobjects.databinding.GalleroSdkMultipleObjectsDetectorViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import multipleobjects.MultipleObjectsDetector

class MultipleObjectsCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), IMultipleObjectsCameraView {

    internal var binding: GalleroSdkMultipleObjectsDetectorViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
    /**
     * Set only in setMultipleObjectsDetector; pictureProcessingUpdate and the stopNewFrames
     * collector both write its isEnabled, so whichever of them runs last decides whether frames
     * reach the detector.
     */
    private lateinit var frameHandler: MultipleObjectsFrameHandler

    /**
     * Set through setSaveButtonFormat; a null or empty value makes updateSaveBtn fall back to the
     * resource format.
     */
    private var saveButtonCaptionFormat: String? = null
    private val defaultSaveButtonCaptionFormat: String
    private lateinit var cameraViewModel: IMultipleObjectsCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    init {
        binding = GalleroSdkMultipleObjectsDetectorViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        defaultSaveButtonCaptionFormat = resources
            .getString(R.string.multiple_object_detector_snapped_pages_count_format)

        binding.cancelButton.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.saveButton.setOnClickListener { cameraViewModel.onSaveClicked() }
        binding.batchButton.setOnClickListener { cameraViewModel.onBatchModeClicked() }
        binding.flashButton.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        // The flash button stays hidden on devices that report no camera flash, although its click
        // handler and checked-state updates stay in place.
        binding.flashButton.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            VISIBLE else GONE
    }

    /**
     * Bundles both combined flows so a change in either one re-runs pictureProcessingUpdate with
     * the latest pair.
     */
    private data class CameraPictureProcessingState(
        val pictureProcessing: Boolean,
        val isBatch: Boolean
    )

    /**
     * Runs from the camera open callback. updateFlashState and updateBatchState do nothing while
     * the camera is closed, so the current flash and batch values are applied here instead. The
     * shutter only gets its listener after the delay, so taps before then do nothing.
     */
    private fun doOnCameraOpened() {
        binding.cameraView.continuousFocus()
        updateFlashState(cameraViewModel.flash.value)
        binding.cameraView.setShutterSound(cameraViewModel.shutterSoundEnabled)
        binding.batchButton.isChecked = cameraViewModel.batch.value
        binding.cameraView.postDelayed({
            binding.shutterButton.setOnClickListener(ShutterClickListener(this))
        }, TAKE_PICTURE_BTN_DELAY_MILLIS)
    }

    /**
     * With pictureProcessing true, the overlay shows and animates, the controls and polygon
     * overlay are disabled or hidden, detection stops and the preview stops. With false, all of
     * this is reversed and the preview restarts.
     */
    private fun pictureProcessingUpdate(state: CameraPictureProcessingState) {
        val showPictureIsProcessing = state.pictureProcessing
        val enableShutter = !showPictureIsProcessing

        binding.progressView.visibility = if (showPictureIsProcessing) VISIBLE else GONE
        if (showPictureIsProcessing) {
            binding.fadeAnimationView.startProgressAnimation()
        } else {
            binding.fadeAnimationView.stopProgressAnimation()
        }
        binding.flashButton.isEnabled = enableShutter
        binding.batchButton.isEnabled = enableShutter
        binding.shutterButton.isEnabled = enableShutter
        binding.saveButton.isEnabled = enableShutter
        binding.polygonView.visibility = if (showPictureIsProcessing) GONE else VISIBLE
        // Starting the transition before the visibility change lets the shutter button slide in or
        // out instead of jumping.
        TransitionManager.beginDelayedTransition(binding.cameraRootLayout, Slide())
        binding.shutterButton.visibility = if (showPictureIsProcessing) GONE else VISIBLE
        frameHandler.isEnabled = enableShutter

        // Flash is applied again because onPictureTaken switched it off for the capture.
        if (enableShutter) {
            binding.cameraView.useFlash(cameraViewModel.flash.value)
            binding.cameraView.continuousFocus()
            binding.cameraView.startPreview()
        } else {
            binding.cameraView.stopPreview()
        }
    }

    private fun setMultipleObjectsDetector(scanner: MultipleObjectsDetector) {
        frameHandler = MultipleObjectsFrameHandler.attach(binding.cameraView, scanner)
        frameHandler.addResultHandler(binding.polygonView.multipleObjectDetectorHandler)
    }

    private fun subscribePermissionViewModel() {
        // If no lifecycle owner is found from this view, for example before it is attached to a
        // window, the method returns and nothing is subscribed; this class makes no later retry.
        // The same holds in subscribeViews.
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        permissionViewModel.cameraPermissionGranted
            .onEach { updateCameraPermissionView(it) }
            .launchIn(scope)
    }

    private fun subscribeViews() {
        val scope = findViewTreeLifecycleOwner()?.lifecycleScope ?: return
        // The camera preview follows this flow: it resumes when the value is true and pauses when
        // it is false.
        cameraViewModel.cameraOpened
            .onEach { opened ->
                if (opened) {
                    binding.cameraView.onResume()
                } else {
                    binding.cameraView.onPause()
                }
            }
            .launchIn(scope)
        cameraViewModel.flash
            .onEach { updateFlashState(it) }
            .launchIn(scope)
        cameraViewModel.batch
            .onEach { updateBatchState(it) }
            .launchIn(scope)
        cameraViewModel.snappedObjectsCount
            .onEach { updateSaveBtn(it) }
            .launchIn(scope)
        cameraViewModel.pictureProcessing
            .combine(cameraViewModel.batch) { pictureProcessing, batch ->
                CameraPictureProcessingState(pictureProcessing, batch)
            }
            .onEach { pictureProcessingUpdate(it) }
            .launchIn(scope)
        // Detection can also be switched here without touching the preview. The last emission from
        // this flow or from pictureProcessing wins.
        cameraViewModel.stopNewFrames
            .onEach { if (it) frameHandler.isEnabled = false else frameHandler.isEnabled = true }
            .launchIn(scope)
    }

    /**
     * Updates made while the camera is closed are skipped; doOnCameraOpened applies the current
     * value once it opens.
     */
    private fun updateBatchState(batch: Boolean) {
        if (cameraViewModel.cameraOpened.value) {
            // change batch button checked state
            binding.batchButton.isChecked = batch
        }
    }

    private fun updateCameraPermissionView(show: Boolean) {
        // The flag means permission is granted, so true hides the placeholder and false shows it.
        permissionBinding.cameraPermissionView.visibility = if (show) GONE else VISIBLE
    }

    private fun updateFlashState(useFlash: Boolean) {
        if (cameraViewModel.cameraOpened.value) {
            // change flash button checked state
            binding.flashButton.isChecked = useFlash
            binding.cameraView.useFlash(useFlash)
        }
    }

    private fun updateSaveBtn(newCount: Int) {
        val batchModeEnabled = cameraViewModel.batch.value
        // The button only appears in batch mode with at least one snapped object. For example,
        // with the format "Save (%d)" and a count of 3, the caption becomes "Save (3)". At a count
        // of 0 the button hides and its text is left unchanged.
        val showSaveBtn = batchModeEnabled && newCount > 0

        if (showSaveBtn) {
            val format = saveButtonCaptionFormat
            val title =
                format?.takeIf { it.isNotEmpty() } ?: defaultSaveButtonCaptionFormat
            binding.saveButton.text = String.format(title, newCount)
        }
        binding.saveButton.visibility = if (showSaveBtn) VISIBLE else GONE
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel()
    }

    override fun attachViewModel(viewModel: IMultipleObjectsCameraView.ViewModel) {
        cameraViewModel = viewModel
        setMultipleObjectsDetector(viewModel.scanner)
        subscribeViews()
    }

    /**
     * Until this runs, no picture callback or open callback is registered, so captured images
     * never reach the view model and doOnCameraOpened never runs.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.cameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )
        binding.cameraView.addPictureCallback(object : PictureCallback() {

            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@MultipleObjectsCameraView.onPictureTaken(image, captureInfo)
            }
        })
        binding.cameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.cameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    override fun onDetachedFromWindow() {
        // The preview is paused before the superclass detaches, so the camera does not stay open
        // after the view leaves the window.
        binding.cameraView.onPause()
        super.onDetachedFromWindow()
    }

    /**
     * Flash is turned off before handing the bytes over; pictureProcessingUpdate restores the view
     * model's flash setting when processing ends.
     */
    fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        binding.cameraView.useFlash(false)
        cameraViewModel.imageSnapped(image, captureInfo)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.cameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode locks nothing and leaves any earlier lock in place.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.cameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.cameraView.lockToLandscape(true)
            else -> {}
        }
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.cameraView.setPreviewMode(cameraPreviewMode)
    }

    override fun setSaveButtonFormat(format: String) {
        saveButtonCaptionFormat = format
    }

    private companion object {

        /**
         * This is the wait in doOnCameraOpened between the camera opening and the shutter button
         * accepting taps.
         */
        @Deprecated("Round shutter button brought back to next validation SDK 4.0")
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }
}
