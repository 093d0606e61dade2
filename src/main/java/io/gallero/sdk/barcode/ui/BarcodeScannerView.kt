/*
 * Wires one inflated layout of camera container, finder overlay and barcode polygon view into a
 * scanner. initCamera picks the camera and adds the polygon view's frame handler to the camera
 * container. initDetectionBehavior attaches, once, a detector frame handler and an auto-snapping
 * controller to that camera. The detector's results go to the polygon view and to every result
 * handler a caller adds. The four controller objects forward narrow setters to the camera
 * container, finder overlay or polygon view. Members that touch the lateinit frame handler or
 * auto-snapping controller throw if used before initDetectionBehavior has run.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.ICameraViewConfiguration
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Hosts the camera, the finder overlay and the barcode polygons (the selection overlay). Call
 * initCamera, then initDetectionBehavior, before using viewController.
 */
class BarcodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's views become this FrameLayout's children
     * as soon as it is constructed.
     */
    private val binding = GalleroSdkBarcodeScannerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * frameHandler and autoSnappingController are set only on the first initDetectionBehavior
     * call, and reading either before that throws.
     */
    private lateinit var frameHandler: BarcodeDetectorFrameHandler
    private lateinit var autoSnappingController: BarcodeAutoSnappingController
    /**
     * Nullable, so camera and click events that arrive before initDetectionBehavior are dropped
     * instead of failing.
     */
    private var viewCallback: IBarcodeScannerViewCallback? = null
    /**
     * Follows the overlay's visibility as set by setEnabled; polygon clicks are passed on only
     * while it is true.
     */
    private var selectionOverlayEnabled = false

    fun initCamera(cameraUiSettings: CameraUiSettings) {
        // Uses CameraX or the CWAC camera as the settings choose. It then forces FILL_IN, which
        // overrides any preview mode that cameraConfiguration set before this call.
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) GalleroCameraContainerView.CameraType.CAMERA_X
            else GalleroCameraContainerView.CameraType.CWAC_CAMERA
        )
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Reads viewCallback when the event fires, so a callback set after initCamera still
        // receives it.
        binding.galleroCameraView.setCameraOpenCallback { viewCallback?.onCameraOpen() }
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                viewCallback?.onPictureTaken(image, captureInfo)
            }
        })
        // The overlay reads each frame's size before the detector's results reach it.
        binding.galleroCameraView.addFrameHandler(binding.barcodesPolygonView.frameHandler)
    }

    fun usesCameraX(): Boolean =
        binding.galleroCameraView.cameraType == GalleroCameraContainerView.CameraType.CAMERA_X

    /**
     * Detection starts enabled, auto-snapping disabled. Called again, it only swaps the callback
     * and adds the result handler.
     */
    fun initDetectionBehavior(
        barcodeDetector: GalleroBarcodeDetector,
        resultHandler: BarcodeDetectorFrameHandler.ResultHandler,
        viewCallback: IBarcodeScannerViewCallback
    ) {
        // This guard keeps repeated calls from attaching a second frame handler and auto-snapping
        // controller to the same camera view.
        if (!::frameHandler.isInitialized) {
            frameHandler = BarcodeDetectorFrameHandler.attach(binding.galleroCameraView, barcodeDetector)
            frameHandler.addResultHandler(binding.barcodesPolygonView.barcodesResultHandler)
            // Applies an interval that was set on viewController before the detector existed;
            // later changes go through that property's setter.
            viewController.barcodeDetectionInterval?.let { frameHandler.setDetectionInterval(it) }
            autoSnappingController = BarcodeAutoSnappingController.attach(binding.galleroCameraView, frameHandler)
            // Auto-snapping stays off until isAutoSnappingEnabled is set to true.
            autoSnappingController.isEnabled = false
            binding.barcodesPolygonView.polygonValueClickListener =
                object : BarcodePolygonsView.PolygonValueClickListener {
                    override fun onClick(barcodeItem: BarcodeItem) {
                        // Checked at click time, so disabling the overlay stops clicks even though
                        // this listener stays installed.
                        if (selectionOverlayEnabled) {
                            // The qualifier reads the field, not this first call's shadowing
                            // parameter, so the callback swapped in by a later call is the one
                            // told.
                            this@BarcodeScannerView.viewCallback?.onSelectionOverlayBarcodeClicked(barcodeItem)
                        }
                    }
                }
        }
        // Runs on every call, and this class removes no earlier handler.
        frameHandler.addResultHandler(resultHandler)
        this.viewCallback = viewCallback
    }

    /**
     * isFrameProcessingEnabled, isAutoSnappingEnabled and barcodeFilter reach lateinit fields and
     * need initDetectionBehavior first. The interval and the camera calls do not.
     */
    val viewController = ViewController()

    inner class ViewController {
        var isFrameProcessingEnabled: Boolean
            get() = frameHandler.isEnabled
            set(enabled) {
                frameHandler.isEnabled = enabled
            }

        var isAutoSnappingEnabled: Boolean
            get() = autoSnappingController.isEnabled
            set(enabled) {
                autoSnappingController.isEnabled = enabled
            }

        var barcodeFilter: IBarcodeFilter?
            get() = frameHandler.barcodeFilter
            set(filter) {
                frameHandler.barcodeFilter = filter
            }

        /** Kept until the detector is attached when set before. */
        var barcodeDetectionInterval: Long? = null
            set(interval) {
                field = interval
                // A null interval is stored but not pushed, so clearing it leaves the frame
                // handler's current interval in place.
                if (interval != null && ::frameHandler.isInitialized) frameHandler.setDetectionInterval(interval)
            }

        // Lifecycle, flash and preview calls go straight to the camera container and need no
        // detection setup.
        fun onResume() = binding.galleroCameraView.onResume()

        fun onPause() = binding.galleroCameraView.onPause()

        fun useFlash(enabled: Boolean) = binding.galleroCameraView.useFlash(enabled)

        fun stopPreview() = binding.galleroCameraView.stopPreview()

        fun restartPreview() = binding.galleroCameraView.restartPreview()
    }

    /**
     * Keeps no state; each setting is passed to the camera container when called.
     */
    val cameraConfiguration: ICameraViewConfiguration = object : ICameraViewConfiguration {
        override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) =
            binding.galleroCameraView.setPreviewMode(cameraPreviewMode)

        override fun setOpticalZoomLevel(level: Float) = binding.galleroCameraView.setOpticalZoomLevel(level)

        override fun setOpticalZoomRange(zoomRange: ZoomRange) =
            binding.galleroCameraView.setOpticalZoomRange(zoomRange)

        override var delayAfterFocusCompleteMs: Long
            get() = binding.galleroCameraView.delayAfterFocusCompleteMs
            set(value) {
                binding.galleroCameraView.delayAfterFocusCompleteMs = value
            }

        override fun lockMinFocusDistance(locked: Boolean) = binding.galleroCameraView.lockMinFocusDistance(locked)

        // As on the document scanner view: NONE leaves the orientation as it is.
        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT -> binding.galleroCameraView.lockToPortrait(true)
                CameraOrientationMode.LANDSCAPE -> binding.galleroCameraView.lockToLandscape(true)
                else -> {}
            }
        }

        override fun setCameraModule(cameraModule: CameraModule) = binding.galleroCameraView.setCameraModule(cameraModule)
    }

    val finderViewController = FinderViewController()

    /**
     * Every IFinderViewController member is delegated to the finder overlay view; only the bottom
     * placeholder is added here.
     */
    inner class FinderViewController : IFinderViewController by binding.finderOverlay {
        fun addBottomPlaceholder(view: View) = binding.finderOverlay.setBottomPlaceholder(view)
    }

    val selectionOverlayController: IBarcodeScannerSelectionOverlayController =
        object : IBarcodeScannerSelectionOverlayController {
            private val overlay get() = binding.barcodesPolygonView

            override fun setTextFormat(mode: BarcodeOverlayTextFormat) = overlay.setTextFormat(mode)

            override fun setEnabled(enabled: Boolean) {
                // The flag gates polygon clicks, and GONE also takes the overlay out of layout,
                // not just out of sight.
                selectionOverlayEnabled = enabled
                overlay.visibility = if (enabled) View.VISIBLE else View.GONE
            }

            override fun setBarcodeHighlightedDelegate(listener: BarcodePolygonsView.BarcodeHighlightDelegate?) {
                overlay.barcodeHighlightDelegate = listener
            }

            override fun setBarcodeItemViewFactory(factory: BarcodePolygonsView.BarcodeItemViewFactory?) {
                overlay.barcodeItemViewFactory = factory
            }

            override fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?) {
                overlay.barcodeItemViewBinder = binder
            }

            override fun setTextColor(color: Int) = overlay.setTextColor(color)

            override fun setTextContainerColor(color: Int) = overlay.setTextContainerColor(color)

            override fun setTextHighlightedColor(color: Int) = overlay.setTextHighlightedColor(color)

            override fun setTextContainerHighlightedColor(color: Int) = overlay.setTextContainerHighlightedColor(color)

            // The polygon color, highlighted color and width map onto the overlay's stroke
            // settings.
            override fun setPolygonColor(color: Int) = overlay.setStrokeColor(color)

            override fun setPolygonHighlightedColor(color: Int) = overlay.setStrokeHighlightedColor(color)

            override fun setPolygonStrokeWidth(strokeWidth: Int) = overlay.setStrokeWidth(strokeWidth)

            override fun setPolygonCornerRadius(radius: Int) = overlay.setCornerRadius(radius)
        }
}
