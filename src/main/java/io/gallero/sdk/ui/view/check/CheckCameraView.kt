/*
 * Hosts the check-scanning camera screen: it inflates its layout, attaches a check recognizer
 * frame handler and an auto-snapping controller to the camera view, and keeps camera, flash, hint,
 * progress and permission UI in step with view model flows. Button clicks and camera callbacks
 * call into the lateinit view models, so attachViewModel and attachPermissionViewModel must run
 * before the user or the camera can trigger them. Flow collection only starts when a view-tree
 * lifecycle owner is found, and it runs in that owner's lifecycleScope. Both the frame-processing
 * and picture-processing flows write the frame handler's enabled flag, so the most recent emission
 * decides it.
 */
package io.gallero.sdk.ui.view.check

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.check.CheckAutoSnappingController
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.CheckRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.check.databinding.GalleroSdkCheckCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CheckCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ICheckRecognizerView {

    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var viewModel: ICheckRecognizerView.ViewModel
    private lateinit var frameHandler: CheckRecognizerFrameHandler
    private lateinit var autoSnappingController: CheckAutoSnappingController
    /**
     * Told about every auto-snap trigger; when it is null the trigger is just consumed, and its
     * return value is never used.
     */
    var snappingCallback: IAutoSnappingController.Callback? = null

    internal lateinit var binding: GalleroSdkCheckCameraViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    init {
        binding = GalleroSdkCheckCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView

        // These handlers touch lateinit view models, so a click before attachViewModel or
        // attachPermissionViewModel throws UninitializedPropertyAccessException.
        binding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        // INVISIBLE rather than GONE, so the toolbar layout keeps the button's space on devices
        // without a flash.
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            View.VISIBLE else View.INVISIBLE

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    /**
     * Registered as the camera-open callback in initCameraView; it re-applies the current flash
     * value because updateFlashState ignores changes made while the camera was closed.
     */
    private fun onCameraOpenInit() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        updateFlashState(viewModel.flash.value)
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // Only the camera's flash is switched off here; flashBtn's checked state and
        // viewModel.flash keep their values.
        binding.galleroCameraView.useFlash(false)

        viewModel.onCheckSnapped(image, captureInfo)
    }

    private fun setCheckRecognizer(recognizer: CheckRecognizer) {
        // The frame handler must exist before the auto-snapping controller, which is attached on
        // top of it.
        frameHandler = CheckRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer).apply {
            // Forwards every recognition result to the view model and returns false.
            addResultHandler { result ->
                viewModel.onCheckRecognized(result)
                false
            }
        }

        autoSnappingController = CheckAutoSnappingController.attach(binding.galleroCameraView, frameHandler)

        // Whatever snappingCallback returns, this always reports false to the controller.
        autoSnappingController.setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                snappingCallback?.onAutoSnapping()
                return false
            }
        })
        // Starts disabled; captureHighResolutionImage and the end of picture processing are what
        // turn it on.
        autoSnappingController.isEnabled = false
    }

    private fun subscribePermissionViewModel(model: IPermissionViewModel) {
        // Without a lifecycle owner nothing is collected, and the permission placeholder keeps its
        // inflated visibility.
        findViewTreeLifecycleOwner()?.let {
            model.cameraPermissionGranted.onEach(::updateCameraPermissionView).launchIn(it.lifecycleScope)
        }
    }

    private fun subscribeViews(viewModel: ICheckRecognizerView.ViewModel) {
        findViewTreeLifecycleOwner()?.let {
            val owner = it.lifecycleScope

            viewModel.cameraOpened
                .onEach { opened -> binding.galleroCameraView.run { if (opened) onResume() else onPause() } }
                .launchIn(owner)

            viewModel.flash
                .onEach { flash -> updateFlashState(flash) }
                .launchIn(owner)

            // High-resolution capture swaps frame return for auto-snapping: true gives
            // returnFrameOnSuccess = false and snapping on, false gives frames returned and
            // snapping off.
            viewModel.captureHighResolutionImage
                .onEach { enabled ->
                    frameHandler.returnFrameOnSuccess = !enabled
                    autoSnappingController.isEnabled = enabled
                }
                .launchIn(owner)

            viewModel.hint
                .onEach { hint ->
                    binding.apply {
                        this.hint.run {
                            // An empty hint removes the label from layout instead of showing a
                            // blank one.
                            visibility = if (hint.isNotEmpty()) View.VISIBLE else View.GONE
                            text = hint
                        }
                    }
                }
                .launchIn(owner)

            // The end of picture processing also sets the handler to true, so a false from this
            // flow can be overridden later.
            viewModel.shouldProcessFrames.onEach { enabled ->
                frameHandler.isEnabled = enabled
            }.launchIn(owner)

            viewModel.pictureProcessing.onEach { processing ->
                binding.run {
                    progressView.visibility = if (processing) View.VISIBLE else View.GONE
                    flashBtn.isEnabled = !processing

                    // While a picture is processed, recognition, snapping and preview all stop so
                    // no second snap starts. Afterwards snapping follows the current
                    // captureHighResolutionImage value, not the value it had before.
                    if (processing) {
                        frameHandler.isEnabled = false
                        autoSnappingController.isEnabled = false
                        galleroCameraView.stopPreview()
                        fadeAnimationView.startProgressAnimation()
                    } else {
                        fadeAnimationView.stopProgressAnimation()
                        frameHandler.isEnabled = true
                        autoSnappingController.isEnabled = viewModel.captureHighResolutionImage.value
                        cameraTopToolbar.visibility = View.VISIBLE
                        galleroCameraView.continuousFocus()
                        galleroCameraView.startPreview()
                    }
                }


            }.launchIn(owner)
        }
    }

    /**
     * Granted hides the placeholder with GONE, and denied shows it over the camera.
     */
    private fun updateCameraPermissionView(granted: Boolean) {
        permissionBinding.cameraPermissionView.run { visibility = if (granted) View.GONE else View.VISIBLE }
    }

    private fun updateFlashState(flash: Boolean) {
        // Only applied while the camera is open. For example, a flash change while closed leaves
        // the button and camera untouched until onCameraOpenInit reads viewModel.flash.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * The order matters: the view model is stored first, then the frame handler and controller are
     * created, and only then are flows collected whose handlers use both.
     */
    override fun attachViewModel(viewModel: ICheckRecognizerView.ViewModel) {
        this.viewModel = viewModel
        setCheckRecognizer(viewModel.checkRecognizer)
        subscribeViews(viewModel)
    }

    /**
     * Chooses CameraX or the CWAC implementation from the settings, then registers the picture and
     * camera-open callbacks that route into this view.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.run {
            setCameraType(
                if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
                else GalleroCameraContainerView.CameraType.CWAC_CAMERA
            )

            setPreviewMode(CameraPreviewMode.FIT_IN)
            setForceMaxSnappingSize(true)
        }

        // The finder overlay is given DEFAULT_CHECK_ASPECT_RATIO as its only allowed ratio.
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_CHECK_ASPECT_RATIO))

        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@CheckCameraView.onPictureTaken(image, captureInfo)
            }
        })

        binding.galleroCameraView.setCameraOpenCallback { onCameraOpenInit() }
    }

    /**
     * Pauses the camera before the view leaves the window, whatever cameraOpened last emitted.
     */
    override fun onDetachedFromWindow() {
        binding.galleroCameraView.onPause()
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any mode other than PORTRAIT or LANDSCAPE leaves the camera's orientation lock as it is.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> { /* Don't set anything */ }
        }
    }

    /**
     * This can replace the FIT_IN preview mode that initCameraView sets.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        private val DEFAULT_CHECK_ASPECT_RATIO = AspectRatio(8.5, 4.5)
        private const val DEFAULT_ZOOM_LEVEL = 1.4f
    }
}
