/*
 * Camera screen that feeds preview frames to a generic document recognizer and mirrors a view
 * model's state in its widgets. attachViewModel must run before any button click or frame result,
 * because every listener and handle() read the lateinit cameraViewModel. It installs a recognizer
 * frame handler whose results go to the model's documentScanned. It then collects the model's
 * flows to pause or resume the camera, gate frames, toggle flash and show a toast per scanning
 * step. attachPermissionViewModel separately shows or hides the permission placeholder, and
 * initCameraView picks the camera backend and registers the open callback.
 */
package io.gallero.sdk.ui.view.genericdocument

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import io.gallero.sdk.ui.view.widget.ToastView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class GenericDocumentCameraView :
    FrameLayout,
    IGenericDocumentCameraView,
    GenericDocumentRecognizerFrameHandler.ResultHandler {

    companion object {
        /**
         * Width over height is 320 / 218, about 1.47, so the finder is wider than it is tall.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }

    /**
     * Accessing this before attachViewModel throws UninitializedPropertyAccessException, which is
     * what a click or frame result would hit if it came first.
     */
    private lateinit var cameraViewModel: IGenericDocumentCameraView.ViewModel
    /**
     * Kept so that a later setDocumentRecognizer can detach the previous handler before attaching
     * a new one.
     */
    private var frameHandler: GenericDocumentRecognizerFrameHandler? = null
    private var permissionViewModel: IPermissionViewModel? = null
    /**
     * Read each time a toast is shown, so assigning a new configuration affects only later toasts.
     */
    var appearanceConfiguration: GenericDocumentViewConfiguration = GenericDocumentViewConfiguration.prepareDefault(context)

    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child at
     * construction.
     */
    internal val binding = GalleroSdkGenericDocumentCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = binding.cameraPermissionView

    init {
        // The lambdas read cameraViewModel only when clicked, so registering them in init is fine
        // as long as attachViewModel runs first.
        binding.cancelView.setOnClickListener { cameraViewModel.onCancelClicked() }
        binding.flashBtn.setOnClickListener { cameraViewModel.onFlashClicked() }
        permissionBinding.enableCameraBtn.setOnClickListener { cameraViewModel.onActivateCameraPermission() }
        // INVISIBLE rather than GONE keeps the button's space, so toolbar layout is the same on
        // devices without flash.
        binding.flashBtn.visibility =
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                VISIBLE
            } else {
                INVISIBLE
            }
        binding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun closeCamera() {
        binding.galleroCameraView.onPause()
    }

    private fun doOnCameraOpened() {
        // The current flash value is re-applied here because updateFlashState skips the camera
        // while cameraOpened is false.
        binding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value)
        binding.galleroCameraView.continuousFocus()
    }

    private fun setDocumentRecognizer(recognizer: GenericDocumentRecognizer) {
        // Without removing the old handler, a second attachViewModel would leave two handlers both
        // calling back into this view.
        frameHandler?.let {
            it.clearResultHandlers()
            binding.galleroCameraView.removeFrameHandler(it)
        }

        GenericDocumentRecognizerFrameHandler.attach(binding.galleroCameraView, recognizer).also {
            frameHandler = it
            // Registers this view so every recognition result reaches handle().
            it.addResultHandler(this)
        }
    }

    private fun showToast(text: String) {
        // Colors are set before every toast from the current configuration.
        binding.genericDocumentToastView.setToastBackgroundColor(appearanceConfiguration.tipBackgroundColor)
        binding.genericDocumentToastView.setTextColor(appearanceConfiguration.tipTextColor)
        binding.genericDocumentToastView.showToast(text, ToastView.Duration.SHORT)
    }

    private fun subscribePermissionViewModel(model: IPermissionViewModel) {
        // With no lifecycle owner yet, for example before the view is attached to a window,
        // nothing is subscribed and there is no retry. Collection ends when the owner's
        // lifecycleScope is cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            model.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(scope)
        }
    }

    private fun subscribeViews(model: IGenericDocumentCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            model.cameraOpened
                .onEach { isOpened ->
                    if (isOpened) binding.galleroCameraView.onResume() else binding.galleroCameraView.onPause()
                }
                .launchIn(scope)

            // When the model sets true, the frame handler is disabled and frames stop reaching the
            // recognizer. A null handler is ignored.
            model.stopNewFrames
                .onEach { stopNewFrames ->
                    frameHandler?.isEnabled = !stopNewFrames
                }
                .launchIn(scope)

            model.flash
                .onEach { isFlashOn ->
                    updateFlashState(isFlashOn)
                }
                .launchIn(scope)

            // After FRONT_DONE the toast asks for the back side, and after BACK_DONE it asks for
            // the front. Any other step shows nothing.
            model.scanningStep
                .onEach { step ->
                    when (step) {
                        DocumentRecognitionStep.INITIAL -> showToast(appearanceConfiguration.startScanningTitle)
                        DocumentRecognitionStep.FRONT_DONE -> showToast(appearanceConfiguration.scanBackSideTitle)
                        DocumentRecognitionStep.BACK_DONE -> showToast(appearanceConfiguration.scanFrontSideTitle)
                        DocumentRecognitionStep.ALL_DONE -> showToast(appearanceConfiguration.scannedEverythingTitle)
                        else -> Unit
                    }
                }
                .launchIn(scope)
        }
    }

    private fun updateCameraPermissionView(isGranted: Boolean) {
        // The placeholder is hidden once permission is granted and shown again if the flow emits
        // false.
        permissionBinding.cameraPermissionView.isGone = isGranted
    }

    private fun updateFlashState(isFlashOn: Boolean) {
        // While the camera is closed, both the button and the torch are left unchanged.
        // doOnCameraOpened applies the value later.
        if (cameraViewModel.cameraOpened.value) {
            binding.flashBtn.isChecked = isFlashOn
            binding.galleroCameraView.useFlash(isFlashOn)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IGenericDocumentCameraView.ViewModel) {
        cameraViewModel = viewModel
        setDocumentRecognizer(viewModel.scanner)
        subscribeViews(viewModel)
    }

    override fun handle(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>): Boolean {
        // Every result, including license errors, is handed to the model unfiltered.
        cameraViewModel.documentScanned(result)
        return false
    }

    /**
     * useCameraX true selects CAMERA_X and false selects CWAC_CAMERA. Preview mode defaults to
     * FILL_IN until setCameraPreviewMode overrides it.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the camera is paused here. The frame handler and flow collections are not removed.
        closeCamera()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        binding.galleroCameraView.setCameraModule(cameraModule)
    }
    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera's orientation lock unchanged.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
            else -> Unit
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }
}
