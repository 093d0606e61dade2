/*
 * A FrameLayout hosts a barcode scanner camera layout, puts a description view below the finder,
 * and passes configuration calls on to the scanner view's camera configuration, selection overlay
 * controller and view controller. attachViewModel sets up the detector and then collects the view
 * model's camera, frame, flash, auto-snap and filter flows. attachPermissionViewModel shows or
 * hides the permission placeholder. Barcode results, snapped pictures and overlay taps come back
 * from the scanner callback and the frame handler into the view model. Both view models are
 * lateinit and are read by click listeners and callbacks, so they must be attached before the user
 * taps anything or the camera opens.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeDescriptionViewBinding
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BarcodeCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    IBarcodeCameraView {

    /**
     * Read by click listeners, scanner callbacks and the frame result handler; any of these firing
     * before attachViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IBarcodeCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    internal lateinit var cameraBinding: GalleroSdkBarcodeCameraViewBinding
    internal val descriptionBinding: GalleroSdkBarcodeDescriptionViewBinding
    internal lateinit var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    /** How shall the image be exported after the barcode single scan. */
    private var barcodeImageGenerationType = BarcodeImageGenerationType.NONE

    init {
        this.cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        this.descriptionBinding = GalleroSdkBarcodeDescriptionViewBinding.inflate(
            LayoutInflater.from(context),
            cameraBinding.barcodeScannerView,
            false
        )
        // The description view is inflated against barcodeScannerView for its layout params but
        // not attached (false), and is then handed to the finder controller as the bottom
        // placeholder.
        cameraBinding.barcodeScannerView.finderViewController.addBottomPlaceholder(descriptionBinding.root)

        // Extends the bottom finder inset when the description view is shorter than the extended inset.
        descriptionBinding.root.apply {
            // When the view is already laid out with no pending layout, its height is final and is
            // checked at once; otherwise the check waits for the next layout pass. For example,
            // with the dimension at 119.6px and a description 80px tall, the bottom inset becomes
            // 120.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                if (height < context.resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                    cameraBinding.barcodeScannerView.finderViewController.setFinderInset(
                        bottom = context.resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                    )
                }
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first makes it run once, so later height changes
                        // never set or reset the inset again.
                        view.removeOnLayoutChangeListener(this)
                        if (view.height < context.resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                            cameraBinding.barcodeScannerView.finderViewController.setFinderInset(
                                bottom = context.resources.getDimension(R.dimen.extended_bottom_finder_inset).roundToInt()
                            )
                        }
                    }
                })
            }
        }

        permissionBinding = cameraBinding.cameraPermissionView
        cameraBinding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }
        cameraBinding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }
        // INVISIBLE rather than GONE keeps the button's space in the toolbar on devices without a
        // camera flash.
        cameraBinding.flashBtn.setVisibility(
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
                View.INVISIBLE else View.VISIBLE
        )
        cameraBinding.barcodeScannerView.finderViewController.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)
        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    /**
     * Placeholder updates start only if a lifecycle owner is found at this moment; the
     * enable-camera button still works without it.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    /**
     * viewModel is assigned first because the detector callbacks and flow collectors set up by the
     * next two calls read it.
     */
    override fun attachViewModel(viewModel: IBarcodeCameraView.ViewModel) {
        this.viewModel = viewModel
        setBarcodeDetector(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * FILL_IN is applied after initCamera, so each call here resets the preview mode; a later
     * setCameraPreviewMode call overrides it.
     */
    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        cameraBinding.barcodeScannerView.initCamera(cameraUiSettings)
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(CameraPreviewMode.FILL_IN)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraPreviewMode(cameraPreviewMode)
    }

    override fun lockMinFocusDistance(lock: Boolean) {
        cameraBinding.barcodeScannerView.cameraConfiguration.lockMinFocusDistance(lock)
    }

    override fun setCameraOrientationMode(value: CameraOrientationMode) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraOrientationMode(value)
    }

    override fun setSelectionOverlayEnabled(enable: Boolean) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setEnabled(enable)
    }

    override fun setSelectionOverlayTextFormat(format: BarcodeOverlayTextFormat) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextFormat(format)
    }

    override fun setBarcodeHighlightedDelegate(barcodeHighlightDelegate: BarcodePolygonsView.BarcodeHighlightDelegate) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setBarcodeHighlightedDelegate(barcodeHighlightDelegate)
    }

    override fun setSelectionOverlayPolygonColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setPolygonColor(color)
    }

    override fun setSelectionOverlayTextColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextColor(color)
    }

    override fun setSelectionOverlayTextContainerColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextContainerColor(color)
    }

    override fun setSelectionOverlayHighlightedPolygonColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setPolygonHighlightedColor(color)
    }

    override fun setSelectionOverlayHighlightedTextColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextHighlightedColor(color)
    }

    override fun setSelectionOverlayHighlightedTextContainerColor(color: Int) {
        cameraBinding.barcodeScannerView.selectionOverlayController.setTextContainerHighlightedColor(color)
    }

    override fun setCameraZoomFactor(factor: Float) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setOpticalZoomLevel(factor)
    }

    override fun setCameraZoomRange(range: ZoomRange) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setOpticalZoomRange(range)
    }

    /**
     * Only pausing happens here; resuming is left to the cameraOpened flow collected in
     * subscribeViews.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    private fun closeCamera() {
        cameraBinding.barcodeScannerView.viewController.onPause()
    }

    private fun setBarcodeDetector(barcodeScanner: GalleroBarcodeDetector) {
        cameraBinding.barcodeScannerView.initDetectionBehavior(
            barcodeScanner,
            barcodeFrameResultHandler,
            object : IBarcodeScannerViewCallback {
                // With CameraX the open is handled at once; otherwise doOnCameraOpen is posted on
                // the scanner view with CAMERA_OPENED_DELAY_MILLIS (300 ms) delay.
                override fun onCameraOpen() {
                    if (cameraBinding.barcodeScannerView.usesCameraX()) {
                        doOnCameraOpen()
                    } else {
                        cameraBinding.barcodeScannerView.postDelayed(
                            { doOnCameraOpen() },
                            CAMERA_OPENED_DELAY_MILLIS
                        )
                    }
                }

                // Flash is switched off before the image bytes and their orientation are passed to
                // the view model.
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    cameraBinding.barcodeScannerView.viewController.useFlash(false)
                    viewModel.pageSnapped(image, captureInfo.imageOrientation)
                }

                override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
                    viewModel.onSelectionOverlayBarcodeClicked(barcodeItem)
                }
            }
        )
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // Returns without subscribing when the view has no view tree lifecycle owner; collection
        // is cancelled with that owner's lifecycleScope.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        viewModel.cameraPermissionGranted
            .onEach { access -> updateCameraPermissionView(access) }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    private fun updateCameraPermissionView(availability: Boolean) {
        // On grant the placeholder is hidden, and only the CameraX path also restarts the preview;
        // a denial just shows the placeholder again.
        if (availability) {
            permissionBinding.cameraPermissionView.visibility = View.GONE
            if (cameraBinding.barcodeScannerView.usesCameraX()) {
                cameraBinding.barcodeScannerView.viewController.restartPreview()
            }
        } else {
            permissionBinding.cameraPermissionView.visibility = View.VISIBLE
        }
    }

    private fun subscribeViews(viewModel: IBarcodeCameraView.ViewModel) {
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        // Each flow runs in its own coroutine in the lifecycle scope, so their emissions are
        // applied independently of one another.
        viewModel.cameraOpened
            .onEach { opened ->
                if (opened) cameraBinding.barcodeScannerView.viewController.onResume()
                else cameraBinding.barcodeScannerView.viewController.onPause()
            }
            .launchIn(lifecycleOwner.lifecycleScope)
        // The value is inverted: true stops frame processing, false enables it.
        viewModel.stopNewFrames
            .onEach { stopNewFrames -> cameraBinding.barcodeScannerView.viewController.isFrameProcessingEnabled = !stopNewFrames }
            .launchIn(lifecycleOwner.lifecycleScope)
        viewModel.flash
            .onEach { enabled -> updateFlashState(enabled) }
            .launchIn(lifecycleOwner.lifecycleScope)
        viewModel.autoSnapEnabled
            .onEach { enabled -> cameraBinding.barcodeScannerView.viewController.isAutoSnappingEnabled = enabled }
            .launchIn(lifecycleOwner.lifecycleScope)
        viewModel.barcodeFilter
            .onEach { filter -> cameraBinding.barcodeScannerView.viewController.barcodeFilter = filter }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    /**
     * Flash changes that arrive while the camera is closed are dropped here, both for the button
     * state and the torch; doOnCameraOpen applies the current value again later.
     */
    private fun updateFlashState(enabled: Boolean) {
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.setChecked(enabled)
            cameraBinding.barcodeScannerView.viewController.useFlash(enabled)
        }
    }

    override fun setSuccessfulDetectionInterval(interval: Long) {
        cameraBinding.barcodeScannerView.viewController.barcodeDetectionInterval = interval
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.barcodeScannerView.cameraConfiguration.setCameraModule(cameraModule)
    }

    /**
     * Applies the current flash value before notifying the view model. updateFlashState only acts
     * if cameraOpened is already true at this point.
     */
    private fun doOnCameraOpen() {
        updateFlashState(viewModel.flash.value)
        viewModel.onCameraOpened()
    }

    /**
     * Passes each frame result to viewModel.barcodeScanned and returns false to
     * BarcodeDetectorFrameHandler. Kotlin initializes members in textual order, so this field is
     * not yet set while the init block runs; it is read only in setBarcodeDetector, after
     * construction.
     */
    private val barcodeFrameResultHandler =
        BarcodeDetectorFrameHandler.ResultHandler { barcodeResult ->
            viewModel.barcodeScanned(barcodeResult)
            false
        }

    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }

    companion object {

        /**
         * Applies only to the non-CameraX open path in onCameraOpen.
         */
        private const val CAMERA_OPENED_DELAY_MILLIS: Long = 300
    }
}
