/*
 * Runs a license plate scanning camera screen: it shows a preview with a finder overlay, passes
 * button clicks and frame results to a view model, and applies that view model's flows back to the
 * camera. The constructor inflates the layout and sets the zoom, finder shape and flash button
 * visibility. initCameraView then picks the camera implementation. attachPermissionViewModel and
 * attachViewModel must run before any click or frame result arrives, because listeners and handle
 * read lateinit fields. Frame results go through a shake check before reaching the view model, and
 * a validated success turns the frame handler off until stopNewFrames emits false.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateCameraViewBinding
import io.gallero.sdk.ui.licenseplate.databinding.GalleroSdkLicensePlateDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** View containing license plate scanning camera. */
class LicensePlateCameraView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    ILicensePlateCameraView,
    LicensePlateScannerFrameHandler.ResultHandler {
  companion object {
    private const val DEFAULT_SHAKE_DELAY_LICENSE_PLATE = 1000L

    /**
     * Applied to the camera once, in the constructor.
     */
    private const val DEFAULT_ZOOM_LEVEL = 1.4f

    /**
     * The only aspect ratio given to the finder overlay, so the finder has this single required
     * shape.
     */
    private val DEFAULT_ASPECT_RATIO = AspectRatio(4.0, 1.0)
  }

  // Gates frame results in handle and follows window attach and detach through onResume and
  // onPause.
  private val pauseController: ShakePauseController = ShakePauseController(context)

  // Created in attachViewModel; the stopNewFrames collector and handle use it, so using either
  // before that throws UninitializedPropertyAccessException.
  private lateinit var frameHandler: LicensePlateScannerFrameHandler
  private lateinit var viewModel: ILicensePlateCameraView.ViewModel
  private lateinit var permissionViewModel: IPermissionViewModel

  internal var binding: GalleroSdkLicensePlateCameraViewBinding
  internal var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding
  internal var descriptionBinding: GalleroSdkLicensePlateDescriptionViewBinding

  init {
    binding =
      GalleroSdkLicensePlateCameraViewBinding.inflate(
        LayoutInflater.from(context),
        this@LicensePlateCameraView,
        true,
      )

    permissionBinding = binding.cameraPermissionView
    // Bound to the root that was just inflated, so it points at views inside this layout rather
    // than creating new ones.
    descriptionBinding = GalleroSdkLicensePlateDescriptionViewBinding.bind(binding.root)

    // The view model is read only when the click happens, so a click before attachViewModel
    // throws.
    binding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
    binding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }

    permissionBinding.enableCameraBtn.setOnClickListener {
      permissionViewModel.onActivateCameraPermission()
    }
    binding.galleroCameraView.setPhysicalZoom(DEFAULT_ZOOM_LEVEL)
    binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))

    // INVISIBLE rather than GONE keeps the button's space in the toolbar layout.
    binding.flashBtn.visibility =
      if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
        View.VISIBLE
      } else {
        View.INVISIBLE
      }

    // Default of 1000 ms; setSignificantShakeDelay can replace it.
    pauseController.delayAfterMove = DEFAULT_SHAKE_DELAY_LICENSE_PLATE
    binding.finderOverlay.setViewAsTopSafeArea(binding.cameraTopToolbar)
  }

  // Runs through the camera-open callback set in initCameraView and applies the view model's
  // current flash value to the opened camera.
  private fun onCameraOpenInit() {
    binding.galleroCameraView.shutterSound = false
    binding.galleroCameraView.continuousFocus()
    updateFlashState(viewModel.flash.value)
  }

  private fun setLicensePlateScanner(scanner: LicensePlateScanner) {

    frameHandler =
      LicensePlateScannerFrameHandler.attach(
        binding.galleroCameraView,
        scanner,
      )

    // Registers this view so that handle receives each scan result.
    frameHandler.addResultHandler(this)
  }

  private fun subscribePermissionViewModel(permissionViewModel: IPermissionViewModel) {
    // find the virtual LifecycleOwner
    val lifecycle: LifecycleCoroutineScope? = findViewTreeLifecycleOwner()?.lifecycleScope

    // If no lifecycle owner is found at call time, nothing is collected and the permission
    // placeholder is never updated.
    if (lifecycle != null) {
      permissionViewModel.cameraPermissionGranted
        .onEach { updateCameraPermissionView(it) }
        .launchIn(lifecycle)
    }
  }

  private fun subscribeViews(viewModel: ILicensePlateCameraView.ViewModel) {
    // find the virtual LifecycleOwner
    val lifecycle: LifecycleCoroutineScope? = findViewTreeLifecycleOwner()?.lifecycleScope

    if (lifecycle != null) {
      viewModel.flash.onEach { updateFlashState(it) }.launchIn(lifecycle)

      // combine emits once both flows have a value and again whenever either changes. For example,
      // cameraOpened true with NOT_SHOWN resumes the camera. A later change to PENDING turns off
      // the flash, stops the preview and clears the recognition queue.
      combine(viewModel.cameraOpened, viewModel.confirmationState) { cameraOpened, confirmationState
          ->
          Pair(cameraOpened, confirmationState)
        }
        .onEach { (cameraOpened, confirmationState) ->
          when (confirmationState) {
            ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN -> {
              if (cameraOpened) {
                binding.galleroCameraView.onResume()
              } else {
                binding.galleroCameraView.onPause()
              }
            }
            ILicensePlateCameraView.ViewModel.ConfirmationState.PENDING -> {
              binding.galleroCameraView.useFlash(false)
              binding.galleroCameraView.stopPreview()
              viewModel.onCleanRecognitionQueue()
            }
            // Restarts the preview and reapplies the current flash value, because PENDING had
            // turned the flash off.
            ILicensePlateCameraView.ViewModel.ConfirmationState.REMOVED -> {
              binding.galleroCameraView.startPreview()
              viewModel.onConfirmationRemoved()
              updateFlashState(viewModel.flash.value)
            }
            else -> Unit
          }
        }
        .launchIn(lifecycle)

      // frameHandler already exists here because attachViewModel calls setLicensePlateScanner
      // before subscribeViews.
      viewModel.stopNewFrames.onEach { stop -> frameHandler.setEnabled(!stop) }.launchIn(lifecycle)
    }
  }

  private fun updateCameraPermissionView(granted: Boolean) {
    permissionBinding.cameraPermissionView.isVisible = !granted
  }

  // Does nothing while the camera is closed, so both the button state and the torch stay as they
  // were.
  private fun updateFlashState(isFlashEnabled: Boolean) {
    if (viewModel.cameraOpened.value) {
      binding.flashBtn.isChecked = isFlashEnabled
      binding.galleroCameraView.useFlash(isFlashEnabled)
    }
  }

  /**
   * Attaches a [IPermissionViewModel] to this view.
   *
   * @param viewModel A [IPermissionViewModel] implementation that provides callbacks to handle and
   *   manage camera permissions.
   */
  override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
    this.permissionViewModel = viewModel
    subscribePermissionViewModel(viewModel)
  }

  /**
   * Attaches a [ILicensePlateCameraView.ViewModel] to this view.
   *
   * @param viewModel A [ILicensePlateCameraView.ViewModel] implementation that provides callbacks
   *   to handle and manage license plate recognition.
   */
  override fun attachViewModel(viewModel: ILicensePlateCameraView.ViewModel) {
    // The order matters: the view model must be set before subscribing, since updateFlashState
    // reads it, and the scanner must be attached first, since the stopNewFrames collector uses
    // frameHandler.
    this.viewModel = viewModel
    setLicensePlateScanner(viewModel.scanner)
    subscribeViews(viewModel)
  }

  /** Handle frame processing results. */
  override fun handle(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {
    // A result reaches the view model only when the pause controller's check returns true;
    // otherwise it is dropped.
    if (pauseController.check()) {

      viewModel.licensePlateScanned(result)

      // After a successful, validated result, frame processing stops. It resumes only when
      // stopNewFrames emits false.
      if (result is FrameHandlerResult.Success && result.value.validationSuccessful)
        frameHandler.setEnabled(false)
    }

    // Always returns false, whatever the result.
    return false
  }

  internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
    // Comparing with true makes a null useCameraX choose CWAC_CAMERA.
    binding.galleroCameraView.cameraType =
      when (cameraUiSettings.useCameraX == true) {
        true ->
          io.gallero.sdk.ui.camera.GalleroCameraContainerView.CameraType
            .CAMERA_X
        false ->
          io.gallero.sdk.ui.camera.GalleroCameraContainerView.CameraType
            .CWAC_CAMERA
      }
    binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
    binding.galleroCameraView.setCameraOpenCallback { onCameraOpenInit() }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    pauseController.onResume()
  }

  // Pauses the camera and the shake controller before the view leaves the window.
  override fun onDetachedFromWindow() {
    binding.galleroCameraView.onPause()
    pauseController.onPause()
    super.onDetachedFromWindow()
  }

  override fun setCameraModule(cameraModule: CameraModule) {
    binding.galleroCameraView.setCameraModule(cameraModule)
  }

  override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
    // Any other mode leaves the camera's orientation lock unchanged.
    when (cameraOrientationMode) {
      CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
      CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
      else -> {}
    }
  }

  fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
    binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
  }

  // Replaces the 1000 ms default that the constructor set.
  internal fun setSignificantShakeDelay(delay: Long) {
    pauseController.delayAfterMove = delay
  }
}
