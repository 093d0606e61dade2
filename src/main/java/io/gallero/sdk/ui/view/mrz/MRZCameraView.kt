/*
 * Hosts the MRZ camera preview with a finder overlay, a flash toggle, a cancel button and a
 * camera-permission placeholder, and forwards each scan result to a view model. After construction
 * the host calls attachViewModel and attachPermissionViewModel; each stores its model and collects
 * that model's state flows in the view tree's lifecycle scope. Those flows resume or pause the
 * preview, switch frame handling on or off, and set the flash. Camera frames go through an
 * MRZScannerFrameHandler, and this view, registered as its result handler, passes every result to
 * mrzCodeScanned.
 */
package io.gallero.sdk.ui.view.mrz

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.mrzscanner.MRZScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzCameraViewBinding
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkMrzDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Implements ResultHandler so that setMrzScanner can register this view with the frame handler.
 */
open class MRZCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IMRZCameraView,
    MRZScannerFrameHandler.ResultHandler {

    val cameraBinding: GalleroSdkMrzCameraViewBinding
    val descriptionBinding: GalleroSdkMrzDescriptionViewBinding
    val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    private lateinit var mrzScannerFrameHandler: MRZScannerFrameHandler
    /**
     * Both view models are lateinit, and the click listeners set in init dereference them, so a
     * click before the matching attach call throws UninitializedPropertyAccessException.
     */
    lateinit var cameraViewModel: IMRZCameraView.ViewModel
    lateinit var permissionViewModel: IPermissionViewModel

    init {
        // Reads the open layoutRes during construction, before any subclass constructor has run,
        // so an override must not depend on subclass state.
        val root = LayoutInflater.from(context)
            .inflate(layoutRes, this, true)
        cameraBinding = GalleroSdkMrzCameraViewBinding.bind(root.findViewById(R.id.cameraRootLayout))
        // Binds the description views from the same root as the camera layout.
        descriptionBinding = GalleroSdkMrzDescriptionViewBinding.bind(cameraBinding.root)
        permissionBinding = cameraBinding.cameraPermissionView

        cameraBinding.cancelView.setOnClickListener {
            cameraViewModel.onCancelClicked()
        }
        cameraBinding.flashBtn.setOnClickListener {
            cameraViewModel.onFlashClicked()
        }
        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        cameraBinding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }

        // A 296 by 60 ratio, about 4.93 to 1, gives a wide, short strip for the machine-readable
        // lines.
        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)
    }


    private fun closeCamera() {
        cameraBinding.galleroCameraView.onPause()
    }

    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(cameraViewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun setMrzScanner(scanner: MRZScanner) {
        mrzScannerFrameHandler = MRZScannerFrameHandler.attach(cameraBinding.galleroCameraView, scanner)
        mrzScannerFrameHandler.addResultHandler(this)
    }

    private fun subscribePermissionViewModel(permissionViewModel: IPermissionViewModel) {
        val lifecycleScope = this.findViewTreeLifecycleOwner()?.lifecycleScope

        // If the view has no lifecycle owner yet, for example because it is not attached, nothing
        // is collected and no error is raised.
        lifecycleScope?.let {
            permissionViewModel.cameraPermissionGranted
                .onEach { updateCameraPermissionView(it) }
                .launchIn(it)
        }
    }


    private fun subscribeViews(cameraViewModel: IMRZCameraView.ViewModel) {
        val lifecycleScope = this.findViewTreeLifecycleOwner()?.lifecycleScope

        lifecycleScope?.let {
            cameraViewModel.cameraOpened
                .onEach {  if (it) cameraBinding.galleroCameraView.onResume() else cameraBinding.galleroCameraView.onPause() }
                .launchIn(it)

            cameraViewModel.stopNewFrames
                .onEach { mrzScannerFrameHandler.setEnabled(enabled = !it) }
                .launchIn(it)

            cameraViewModel.flash
                .onEach { updateFlashState(it) }
                .launchIn(it)

        }
    }

    private fun updateFlashState(isFlashEnabled: Boolean) {
        // Flash is applied only while the camera is open; doOnCameraOpened applies the current
        // flash value again once it opens.
        if (cameraViewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = isFlashEnabled
            cameraBinding.galleroCameraView.useFlash(isFlashEnabled)
        }
    }

    // ==== IMrzCameraView ====

    override fun attachViewModel(viewModel: IMRZCameraView.ViewModel) {
        cameraViewModel = viewModel
        // Must run before subscribeViews, because the stopNewFrames collector uses
        // mrzScannerFrameHandler, which setMrzScanner initializes.
        setMrzScanner(viewModel.scanner)
        subscribeViews(cameraViewModel)
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(permissionViewModel)
    }

    // ==== MRZScannerFrameHandler.ResultHandler ====

    override fun handle(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>): Boolean {
        cameraViewModel.mrzCodeScanned(result)
        // Returns false for every result, after handing the result to the view model.
        return false
    }


    // ==== Set camera ====

    fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // When useCameraX is true the CameraX implementation is used; otherwise the CWAC camera is
        // used.
        cameraBinding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Each time the camera opens, the callback turns off the shutter sound, restores the flash
        // and starts continuous focus.
        cameraBinding.galleroCameraView.setCameraOpenCallback { doOnCameraOpened() }
    }

    // Hides the permission placeholder once the camera permission is granted
    protected open fun updateCameraPermissionView(visible: Boolean) {
        permissionBinding.cameraPermissionView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    // ==== View setup ====

    protected open val layoutRes: Int
        @LayoutRes
        get() = R.layout.gallero_sdk_mrz_camera_view

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pauses the preview on detach; the flow collectors are tied to the lifecycle scope, not
        // to this view.
        closeCamera()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            // Any other mode leaves the orientation unlocked.
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    companion object {
        private val FINDER_ASPECT_RATIO = AspectRatio(296.0, 60.0)
    }
}
