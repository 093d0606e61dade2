/*
 * Shows a camera preview that runs generic text recognition on its frames and reconfigures the
 * recognizer for each scanning step. The init block inflates the layout and applies default zoom,
 * finder height and aspect ratio. attachViewModel then installs a recognizer frame handler and
 * subscribes to the view model's flows. Recognition results arrive in handle, pass through the
 * shake pause controller, and go to the view model; a validated result also disables the frame
 * handler. The view model must be attached before the camera opens or any button is clicked,
 * because those paths read lateinit properties that throw if unset.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextCameraViewBinding
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkGenericTextDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.interactor.ShakePauseController

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TextDataCameraView(
    context: Context,
    attrs: AttributeSet,
) : FrameLayout(context, attrs), ITextDataCameraView, GenericTextRecognizerFrameHandler.ResultHandler {

    /**
     * handle uses check() to drop results. Each step sets delayAfterMove. The controller is
     * resumed and paused together with window attachment.
     */
    private val pauseController = ShakePauseController(context)

    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    internal lateinit var descriptionBinding: GalleroSdkGenericTextDescriptionViewBinding

    internal lateinit var binding: GalleroSdkGenericTextCameraViewBinding

    private lateinit var frameHandler: GenericTextRecognizerFrameHandler

    private lateinit var genericTextRecognizer: GenericTextRecognizer

    private lateinit var permissionViewModel: IPermissionViewModel

    private lateinit var viewModel: ITextDataCameraView.ViewModel

    /**
     * updateFlashState does nothing unless viewModel.cameraOpened is true, so the current flash
     * value is applied again once the camera reports open.
     */
    private fun doOnCameraOpened() {
        binding.galleroCameraView.setShutterSound(false)
        binding.galleroCameraView.continuousFocus()
        updateFlashState(viewModel.flash.value)
        // This extra handler only copies frame size and orientation into wordboxPreview, so that
        // word boxes drawn later match the frame geometry.
        binding.galleroCameraView.addFrameHandler(object : FrameHandler {
            override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                binding.wordboxPreview.frameWidth = previewFrame.width
                binding.wordboxPreview.frameHeight = previewFrame.height
                binding.wordboxPreview.frameOrientation = previewFrame.frameOrientation
                return false
            }
        })
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Without a view-tree lifecycle owner nothing is subscribed and no error is raised.
        // Collection runs in lifecycleScope, so it is cancelled when that owner is destroyed.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let {
            viewModel.cameraPermissionGranted.onEach(::updateCameraPermissionView).launchIn(it)
        }
    }

    private fun subscribeViews(viewModel: ITextDataCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { coroutineScope ->
            viewModel.cameraOpened.onEach {
                if (it) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
            }.launchIn(coroutineScope)
            viewModel.flash.onEach(::updateFlashState).launchIn(coroutineScope)
            // This also re-enables the handler after handle disabled it on a validated result, but
            // only when false is emitted again.
            viewModel.stopNewFrames.onEach { frameHandler.isEnabled = !it }.launchIn(coroutineScope)
            // Reconfiguration runs on every step emission and needs genericTextRecognizer, which
            // attachViewModel sets before subscribing.
            viewModel.currentStep.onEach(::configureScannerForStep).launchIn(coroutineScope)
        }
    }

    private fun updateCameraPermissionView(permissionGranted: Boolean) {
        permissionBinding.cameraPermissionView.visibility = if (permissionGranted) View.GONE else View.VISIBLE
    }

    private fun updateFlashState(torchOn: Boolean) {
        if (!viewModel.cameraOpened.value) return
        binding.flashBtn.isChecked = torchOn
        binding.galleroCameraView.useFlash(torchOn)
    }

    /**
     * Registering this view as result handler is what routes recognition results into handle.
     */
    private fun setGenericTextRecognizer(recognizer: GenericTextRecognizer) {
        genericTextRecognizer = recognizer

        frameHandler = GenericTextRecognizerFrameHandler.attach(binding.galleroCameraView, genericTextRecognizer)
        frameHandler.addResultHandler(this)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: ITextDataCameraView.ViewModel) {
        this.viewModel = viewModel
        // The recognizer and frame handler are set before subscribing, because the subscribed
        // flows write to both.
        setGenericTextRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * A value of -1 for the shake delay or finder height means the default for the step's
     * textFilterStrategy is used.
     */
    fun configureScannerForStep(step: TextDataScannerStep) {
        genericTextRecognizer.matchSubstringForPattern = step.shouldMatchSubstring
        genericTextRecognizer.setValidator(step.pattern, step.validationCallback)
        genericTextRecognizer.setCleaner(step.cleanRecognitionResultCallback)
        genericTextRecognizer.allowedSymbols = step.allowedSymbols
        genericTextRecognizer.textFilterStrategy = step.textFilterStrategy

        // Example: -1 with Document gives 0 ms, -1 with LicensePlateML gives 1000 ms, and 500
        // stays 500 ms.
        pauseController.delayAfterMove = when (step.significantShakeDelay) {
            -1L -> when (step.textFilterStrategy) {
                // Depending on the strategy do something different
                TextFilterStrategy.Document -> 0 // Default
                else -> DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD
            }
            else -> step.significantShakeDelay
        }

        descriptionBinding.finderDescription.setText(step.guidanceText)
        binding.finderOverlay.setZoomLevel(step.preferredZoom)

        // Example: -1f with any license plate or LCD strategy gives 70 dp, -1f with Document gives
        // 40 dp, and 55f stays 55 dp.
        val finderHeight = when (step.unzoomedFinderHeight) {
            -1f -> when (step.textFilterStrategy) {
                // Depending on the strategy do something different
                TextFilterStrategy.LicensePlateML,
                TextFilterStrategy.LicensePlateClassic,
                TextFilterStrategy.LcdDotMatrixDisplay -> DEFAULT_FINDER_LCD_HEIGHT
                else -> DEFAULT_FINDER_HEIGHT
            }
            else -> step.unzoomedFinderHeight
        }
        // The dp value is converted to pixels and truncated by toInt; 40 dp at density 2.75 gives
        // 110 px.
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            finderHeight,
            resources.displayMetrics,
        ).toInt())
        binding.finderOverlay.setRequiredAspectRatios(listOf(step.aspectRatio))
    }

    /**
     * When pauseController.check() is false the result is dropped entirely, so neither the view
     * model nor the preview sees it.
     */
    override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
        if (pauseController.check()) {
            viewModel.genericTextScanned(result)

            if (result is FrameHandlerResult.Success) {
                if (result.value.validationSuccessful) {
                    // After a validated result no more frames are processed until stopNewFrames
                    // emits false.
                    frameHandler.isEnabled = false
                }
                // The word box update is posted to the view's message queue instead of being
                // applied inside the handler.
                post {
                    binding.wordboxPreview.updateCharacters(result.value.wordBoxes)
                }
            }
        }
        return false
    }

    /**
     * Both camera type and preview mode must be set here; doOnCameraOpened is wired to run each
     * time the camera reports open.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )

        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    init {
        // The layout is attached to this FrameLayout. The permission placeholder is an included
        // layout inside it.
        binding = GalleroSdkGenericTextCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView

        // The description views are bound from the same inflated root, not inflated separately.
        descriptionBinding = GalleroSdkGenericTextDescriptionViewBinding.bind(binding.root)

        // These listeners read lateinit view models, so a click before attachment throws
        // UninitializedPropertyAccessException.
        binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
        // These zoom, finder height and aspect ratio values apply only until the first step
        // reconfigures the finder.
        binding.galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)
        binding.finderOverlay.setFixedFinderHeight(TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            DEFAULT_FINDER_HEIGHT,
            resources.displayMetrics,
        ).toInt())
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

        binding.flashBtn.visibility = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            View.VISIBLE
        } else {
            // INVISIBLE keeps the button's layout space on devices without a flash, so surrounding
            // views do not shift.
            View.INVISIBLE
        }

        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pauseController.onResume()
    }

    override fun onDetachedFromWindow() {
        // The camera is paused before the superclass detaches, and the pause controller stops
        // together with it.
        binding.galleroCameraView.onPause()
        pauseController.onPause()
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera's orientation lock as it was.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    /**
     * initCameraView sets FILL_IN, so this call only takes effect if it runs afterwards.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 1.4f

        private const val DEFAULT_FINDER_HEIGHT = 40f
        private const val DEFAULT_FINDER_LCD_HEIGHT = 70f

        /**
         * This ratio is four units wide to one high and is replaced by each step's own
         * aspectRatio.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)

        private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE_LCD = 1000L
    }
}
