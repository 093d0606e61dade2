/*
 * Shows the camera screen for recognizing medical certificates: it inflates the layout, shapes the
 * finder to a 3:4 or 4:3 frame based on screen orientation, and sends button taps to the view
 * models. Calling attachViewModel creates a frame handler and an auto-snapping controller on the
 * camera view, and then subscribes to the view model's flows in the view tree's lifecycle scope.
 * Recognition results go to viewModel.onResult, and captured pictures go through the picture
 * callback registered in initCameraView to viewModel.medicalCertificateSnapped. The view models
 * are lateinit, so they must be attached before any button click or camera-open callback can run.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateFrameHandler
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mc.databinding.GalleroSdkMcCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mc.IMedicalCertificateRecognizerView.ViewModel

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The constructor requires an Activity context, because init casts it to Activity and any other
 * context type throws ClassCastException.
 */
class MedicalCertificateCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IMedicalCertificateRecognizerView {
    /**
     * This is called each time the auto-snapping controller fires. It is optional, and its return
     * value is ignored.
     */
    var snappingCallback: IAutoSnappingController.Callback? = null

    internal var binding: GalleroSdkMcCameraViewBinding
    internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /**
     * None of these lateinit fields are set until the attach methods run. Reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    private lateinit var frameHandler: MedicalCertificateFrameHandler
    private lateinit var autoSnappingController: MedicalCertificateAutoSnappingController

    companion object {
        /**
         * These are the two side lengths of the certificate frame. Portrait uses 3 wide by 4 high,
         * and landscape uses 4 wide by 3 high.
         */
        const val BIGGER_SIZE = 4.0
        const val SMALLER_SIZE = 3.0
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = GalleroSdkMcCameraViewBinding.inflate(inflater, this, true)
        permissionBinding = binding.cameraPermissionView
        val activity = context as Activity
        // For example, in portrait this gives AspectRatio(3.0, 4.0), which is taller than it is
        // wide.
        val flatCertificateAspectRatio = if (activity.resources.configuration.orientation == ORIENTATION_PORTRAIT)
            AspectRatio(SMALLER_SIZE, BIGGER_SIZE) else AspectRatio(BIGGER_SIZE, SMALLER_SIZE)
        binding.finderOverlay.setRequiredAspectRatios(listOf(flatCertificateAspectRatio))
        binding.innerFinder.run {
            val lp = layoutParams as ConstraintLayout.LayoutParams

            // The ratio string is built as width:height from the ratio the overlay uses. The
            // values are Doubles, so it reads like "4.0:3.0" or "3.0:4.0".
            lp.dimensionRatio = "${flatCertificateAspectRatio.width}:${flatCertificateAspectRatio.height}"
            // Assigning layoutParams back is what makes the new dimension ratio take effect,
            // because it requests a new layout.
            layoutParams = lp
        }

        binding.cancelBtn.setOnClickListener {
            viewModel.onCancelClicked()
        }
        binding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // Hide the flash button if the device doesn't have a flash capable camera
        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH
            )
        ) View.VISIBLE else View.INVISIBLE

        // We want the top toolbar not to be overlaid by the UI elements like Finder or Hint
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    private fun doOnCameraOpened() {
        // This runs from the camera-open callback. Flash requests are dropped while the camera is
        // closed, so the current flash value is applied again here.
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        // We need to stop the flash if it was uses to take a picture
        binding.galleroCameraView.useFlash(false)
        viewModel.medicalCertificateSnapped(image, captureInfo)
    }


    private fun setMedicalCertificateRecognizer(scanner: MedicalCertificateRecognizer) {
        // The frame handler must exist before subscribeViews, because the shouldProcessFrames and
        // pictureProcessing collectors write to it.
        frameHandler = MedicalCertificateFrameHandler.attach(binding.galleroCameraView, scanner)
        frameHandler.addResultHandler { frameHandlerResult: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError> ->
            viewModel.onResult(frameHandlerResult)
            false
        }
        // The controller is attached to the same camera view and frame handler, so it has to be
        // created after the frame handler.
        autoSnappingController = MedicalCertificateAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
        autoSnappingController.setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                // If no callback is set, the event is dropped. Either way, false is returned to
                // the controller.
                snappingCallback?.onAutoSnapping()
                return false
            }
        })

    }

    private fun subscribePermissionViewModel(vm: IPermissionViewModel) {
        // If no lifecycle owner is found, for example when the view is not yet in a hierarchy that
        // has one, nothing subscribes and no error is raised.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            vm.cameraPermissionGranted.onEach { granted: Boolean -> updateCameraPermissionView(granted) }.launchIn(scope)
        }
    }

    private fun subscribeViews(vm: ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            vm.cameraOpened.onEach {
                // The cameraOpened flow drives the camera's resume and pause.
                if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(scope)

            vm.flash.onEach { updateFlashState(it) }.launchIn(scope)

            vm.hint.onEach { text ->
                binding.hint.isVisible = text.isNotEmpty()
                binding.hint.text = text
            }.launchIn(scope)

            // Both this collector and pictureProcessing set frameHandler.isEnabled, so whichever
            // flow emits last decides the value.
            vm.shouldProcessFrames.onEach { frameHandler.isEnabled = it }.launchIn(scope)
            vm.pictureProcessing.onEach { isProcessing ->
                binding.progressView.isVisible = isProcessing
                binding.flashBtn.isEnabled = !isProcessing
                // While a picture is processing, frame handling, auto-snapping and preview stop
                // and the fade animation runs. When processing ends, each of these is reversed,
                // the toolbar is shown, and focus and preview restart.
                if (isProcessing) {
                    frameHandler.isEnabled = false
                    autoSnappingController.isEnabled = false
                    binding.galleroCameraView.stopPreview()
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                    frameHandler.isEnabled = true
                    autoSnappingController.isEnabled = true
                    binding.cameraTopToolbar.isVisible = true
                    binding.galleroCameraView.continuousFocus()
                    binding.galleroCameraView.startPreview()
                }
            }.launchIn(scope)
        }
    }

    private fun updateCameraPermissionView(granted: Boolean) {
        // The permission placeholder is visible only while permission is not granted.
        permissionBinding.cameraPermissionView.isVisible = !granted
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes are applied only while the camera is open.
        if (viewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = flash
            binding.galleroCameraView.useFlash(flash)
        }
    }

    // API

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
        // The recognizer must be set up before subscribing, because subscribeViews uses
        // frameHandler and autoSnappingController.
        setMedicalCertificateRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // The camera is paused on detach, whatever value cameraOpened last held.
        binding.galleroCameraView.onPause()
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode makes no call, so an earlier orientation lock stays in place.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> {
                // Do nothing
            }
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // The useCameraX setting chooses between the CameraX and CWAC camera implementations.
        binding.galleroCameraView.setCameraType(if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X else GalleroCameraContainerView.CameraType.CWAC_CAMERA)
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setForceMaxSnappingSize(true)
        // Captured images are routed to the view's onPictureTaken. The qualified call makes sure
        // the outer method is invoked, not this override.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                this@MedicalCertificateCameraView.onPictureTaken(image, captureInfo)
            }
        })
        // doOnCameraOpened reads viewModel, so attachViewModel must run before the camera opens.
        binding.galleroCameraView.setCameraOpenCallback {
            doOnCameraOpened()
        }
    }
}
