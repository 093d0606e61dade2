/*
 * Hosts a camera view, a polygon view and a finder overlay inflated into this FrameLayout, and
 * exposes them through four controller objects that mostly forward calls. initCamera picks the
 * camera backend, sets the preview mode and registers the open and picture callbacks.
 * initDetectionBehavior attaches a contour frame handler and an auto-snapping controller to the
 * same camera view, both disabled at first. Frame results go to the polygon view and an optional
 * extra handler, and auto-snapping events go to both overlays. The detection members of
 * viewController only work after initDetectionBehavior has run.
 */
package io.gallero.sdk.docdetection.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docdetection.databinding.GalleroSdkDocumentScannerViewBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

class DocumentScannerView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IDocumentScannerView {

    companion object {
        /**
         * Used only on the non-CameraX path, where handleCameraOpen is posted this many
         * milliseconds after the open callback; with CameraX it runs at once.
         */
        private const val CAMERA_OPEN_DELAY_MS = 300L
        /**
         * Default ratio given to the finder overlay by initCamera;
         * finderViewController.setRequiredAspectRatios can replace it later.
         */
        private val DEFAULT_ASPECT_RATIO = AspectRatio(21.0, 29.7)
    }

    private var binding: GalleroSdkDocumentScannerViewBinding
    /**
     * Set only in initDetectionBehavior; reading it earlier, including through viewController,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contourDetectorFrameHandler: ContourDetectorFrameHandler
    private lateinit var autoSnappingController: DocumentAutoSnappingController
    /**
     * Stays null until initDetectionBehavior, so open and picture events before then reach no one,
     * because every use goes through a safe call.
     */
    private var viewCallback: IDocumentScannerViewCallback? = null

    init {
        // Passing this with attachToParent true makes the inflated children direct children of
        // this FrameLayout.
        binding = GalleroSdkDocumentScannerViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Runs after each camera open: it notifies the callback, then installs a capture callback that
     * stops the preview once an image is captured. Until startPreview or restartPreview is called,
     * the preview stays stopped. Continuous focus is turned on last.
     */
    private fun handleCameraOpen() {
        viewCallback?.onCameraOpen()
        binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
            override fun onImageCaptured() {
                binding.galleroCameraView.stopPreview()
            }
        })
        binding.galleroCameraView.continuousFocus()
    }

    override fun initCamera(cameraUiSettings: CameraUiSettings) {
        // useCameraX chooses the backend here and also chooses how the open callback below runs,
        // so the two always match.
        binding.galleroCameraView.setCameraType(
            if (cameraUiSettings.useCameraX) {
                GalleroCameraContainerView.CameraType.CAMERA_X
            } else {
                GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )
        // Default preview mode; cameraConfiguration.setCameraPreviewMode can change it afterwards.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        binding.galleroCameraView.setCameraOpenCallback {
            if (cameraUiSettings.useCameraX) {
                handleCameraOpen()
            } else {
                // Posted on the camera view's handler, so handleCameraOpen runs on that view's
                // thread after CAMERA_OPEN_DELAY_MS (300 ms).
                binding.galleroCameraView.postDelayed(
                    ::handleCameraOpen,
                    CAMERA_OPEN_DELAY_MS
                )
            }
        }
        // Forwards every picture's bytes and capture info to the callback; pictures taken before
        // initDetectionBehavior are dropped.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                viewCallback?.onPictureTaken(image, captureInfo)
            }
        })
        binding.finderOverlay.setRequiredAspectRatios(listOf(DEFAULT_ASPECT_RATIO))
    }

    override fun initDetectionBehavior(
        contourDetector: ContourDetector,
        resultHandler: ContourDetectorFrameHandler.ResultHandler?,
        viewCallback: IDocumentScannerViewCallback?
    ) {
        // The frame handler and the auto-snapping controller are attached to the same camera view
        // and share one detector.
        contourDetectorFrameHandler = ContourDetectorFrameHandler.attach(
            binding.galleroCameraView,
            contourDetector
        )
        autoSnappingController = DocumentAutoSnappingController.attach(
            binding.galleroCameraView,
            contourDetector
        )
        // Both start disabled, so no detection or auto-snapping happens until viewController turns
        // them on.
        contourDetectorFrameHandler.isEnabled = false
        // The polygon view's handler is added before the caller's optional handler, so the polygon
        // always receives detection results.
        contourDetectorFrameHandler.addResultHandler(
            binding.polygonView.contourDetectorResultHandler
        )
        resultHandler?.let {
            contourDetectorFrameHandler.addResultHandler(it)
        }
        autoSnappingController.isEnabled = false
        // Fans each auto-snapping state change out to both the polygon view and the finder
        // overlay, so the two show the same progress.
        autoSnappingController.stateListener = (object : IAutoSnappingController.AutoSnappingStateListener {
            override fun onAutoSnappingCanceled() {
                binding.polygonView.onAutoSnappingCanceled()
                binding.finderOverlay.onAutoSnappingCanceled()
            }

            override fun onAutoSnappingFinished() {
                binding.polygonView.onAutoSnappingFinished()
                binding.finderOverlay.onAutoSnappingFinished()
            }

            override fun onAutoSnappingIn(millis: Long) {
                binding.polygonView.onAutoSnappingIn(millis)
                binding.finderOverlay.onAutoSnappingIn(millis)
            }
        })
        // Stored last, so events that arrive while this method is still running see the previous
        // value, which is null on the first call.
        this.viewCallback = viewCallback
    }

    /**
     * Built during construction, but its getters and setters for auto-snapping, frame processing,
     * scores, sensitivity and aspect ratios use lateinit fields and throw before
     * initDetectionBehavior; the camera and preview methods do not.
     */
    override val viewController: IDocumentScannerViewController =
        object : IDocumentScannerViewController {
            override var autoSnappingEnabled: Boolean
                get() = autoSnappingController.isEnabled
                set(enabled) {
                    autoSnappingController.isEnabled = enabled
                }

            // Does the same as onPause below; both pause the camera view.
            override fun closeCamera() {
                binding.galleroCameraView.onPause()
            }

            override var isFrameProcessingEnabled: Boolean
                get() = contourDetectorFrameHandler.isEnabled
                set(enabled) {
                    contourDetectorFrameHandler.isEnabled = enabled
                }

            override fun onPause() {
                binding.galleroCameraView.onPause()
            }

            override fun onResume() {
                binding.galleroCameraView.onResume()
            }

            override fun useFlash(enabled: Boolean) {
                binding.galleroCameraView.useFlash(enabled)
            }

            override fun continuousFocus() {
                binding.galleroCameraView.continuousFocus()
            }

            override fun startPreview() {
                binding.galleroCameraView.startPreview()
            }

            override fun stopPreview() {
                binding.galleroCameraView.stopPreview()
            }

            override fun restartPreview() {
                binding.galleroCameraView.restartPreview()
            }

            override fun takePicture(withFlash: Boolean) {
                binding.galleroCameraView.takePicture(withFlash)
            }

            override fun setAutoSnappingSensitivity(sensitivity: Float) {
                autoSnappingController.setSensitivity(sensitivity)
            }

            override fun setAcceptedSizeScore(score: Double) {
                contourDetectorFrameHandler.setAcceptedSizeScore(score)
            }

            override fun setAcceptedAngleScore(score: Double) {
                contourDetectorFrameHandler.setAcceptedAngleScore(score)
            }

            // Sets the ratios the detector requires. The finder's drawn ratio is set separately
            // through finderViewController.setRequiredAspectRatios.
            override fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) {
                contourDetectorFrameHandler.setRequiredAspectRatios(aspectRatios)
            }

            // Goes to the auto-snapping controller rather than the frame handler, so it affects
            // snapping and not detection scoring.
            override fun setIgnoreBadAspectRatio(ignore: Boolean) {
                autoSnappingController.setIgnoreBadAspectRatio(ignore)
            }
        }

    /**
     * Forwards only to the camera view, so it can be used before initDetectionBehavior.
     */
    override val cameraConfiguration: IDocumentScannerViewCameraConfiguration =
        object : IDocumentScannerViewCameraConfiguration {
            override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
                binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
            }

            override fun setOpticalZoomLevel(level: Float) {
                binding.galleroCameraView.setOpticalZoomLevel(level)
            }

            override fun setOpticalZoomRange(zoomRange: ZoomRange) {
                binding.galleroCameraView.setOpticalZoomRange(zoomRange)
            }

            override fun setForceMaxSnappingSize(force: Boolean) {
                binding.galleroCameraView.setForceMaxSnappingSize(force)
            }

            override fun setShutterSound(enabled: Boolean) {
                binding.galleroCameraView.setShutterSound(enabled)
            }

            override var delayAfterFocusCompleteMs: Long
                get() = binding.galleroCameraView.delayAfterFocusCompleteMs
                set(value) {
                    binding.galleroCameraView.delayAfterFocusCompleteMs = value
                }

            override fun lockMinFocusDistance(locked: Boolean) {
                binding.galleroCameraView.lockMinFocusDistance(locked)
            }

            // Only PORTRAIT and LANDSCAPE lock the camera view. Every other value is ignored, and
            // no branch passes false, so this method never releases an earlier lock.
            override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
                when (cameraOrientationMode) {
                    CameraOrientationMode.PORTRAIT -> {
                        binding.galleroCameraView.lockToPortrait(true)
                    }

                    CameraOrientationMode.LANDSCAPE -> {
                        binding.galleroCameraView.lockToLandscape(true)
                    }

                    else -> {
                        // Ignore
                    }
                }
            }

            override fun setCameraModule(cameraModule: CameraModule) {
                binding.galleroCameraView.setCameraModule(cameraModule)
            }
        }

    /**
     * Forwards styling to the polygon view that receives contour results; the OK variants are
     * passed to separate setters on that view.
     */
    override val polygonConfiguration:
            IPolygonViewController =
        object : IPolygonViewController {
            override fun setPolygonFillColor(color: Int) {
                binding.polygonView.setFillColor(color)
            }

            override fun setPolygonStrokeColor(color: Int) {
                binding.polygonView.setStrokeColor(color)
            }

            override fun setPolygonStrokeWidth(width: Int) {
                binding.polygonView.setStrokeWidth(width)
            }

            override fun setPolygonAutoSnapProgressEnabled(enabled: Boolean) {
                binding.polygonView.autoSnapProgressEnabled = enabled
            }

            override fun setPolygonCornerRadius(radius: Int) {
                binding.polygonView.setCornerRadius(radius)
            }

            override fun setPolygonFillColorOK(color: Int) {
                binding.polygonView.setFillColorOK(color)
            }

            override fun setPolygonStrokeColorOK(color: Int) {
                binding.polygonView.setStrokeColorOK(color)
            }

            override fun setPolygonAutoSnappingProgressStrokeWidth(width: Int) {
                binding.polygonView.setAutoSnappingProgressStrokeWidth(width)
            }

            override fun setPolygonAutoSnappingProgressStrokeColor(color: Int) {
                binding.polygonView.setAutoSnappingProgressStrokeColor(color)
            }

            override fun setPolygonDrawShadows(enabled: Boolean) {
                binding.polygonView.setDrawShadows(enabled)
            }

            // The androidx isVisible setter uses GONE for false, so the hidden polygon view takes
            // no layout space.
            override fun setPolygonViewVisible(visible: Boolean) {
                binding.polygonView.isVisible = visible
            }
        }

    /**
     * Forwards overlay styling and layout to the finder overlay, which also receives the
     * auto-snapping state events wired in initDetectionBehavior.
     */
    override val finderViewController: IDocumentFinderViewController =
        object : IDocumentFinderViewController {
            override fun setOverlayColor(color: Int) {
                binding.finderOverlay.setOverlayColor(color)
            }

            override fun setStrokeColor(color: Int) {
                binding.finderOverlay.setStrokeColor(color)
            }

            override fun setStrokeWidth(width: Int) {
                binding.finderOverlay.setStrokeWidth(width)
            }

            override fun setFinderMinPadding(padding: Int) {
                binding.finderOverlay.setFinderMinPadding(padding)
            }

            override fun setAutoSnapProgressEnabled(enabled: Boolean) {
                binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
            }

            override fun setAutoSnappingProgressStrokeWidth(width: Int) {
                binding.finderOverlay.setAutoSnappingProgressStrokeWidth(width)
            }

            override fun setAutoSnappingProgressStrokeColor(color: Int) {
                binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)
            }

            // Nullable insets are passed through unchanged; the overlay decides what null means.
            override fun setSafeAreaInset(
                left: Int?,
                top: Int?,
                right: Int?,
                bottom: Int?
            ) {
                binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)
            }

            override fun setFinderInset(
                left: Int?,
                top: Int?,
                right: Int?,
                bottom: Int?
            ) {
                binding.finderOverlay.setFinderInset(left, top, right, bottom)
            }

            // Changes only the finder overlay's ratios and leaves the detector's requirement
            // unchanged.
            override fun setRequiredAspectRatios(
                requiredAspectRatios: List<AspectRatio>
            ) {
                binding.finderOverlay.setRequiredAspectRatios(
                    requiredAspectRatios
                )
            }

            // Hides the overlay with GONE, but auto-snapping events are still sent to it while
            // hidden.
            override fun setFinderEnabled(enabled: Boolean) {
                binding.finderOverlay.isVisible = enabled
            }

            // These add methods forward to the overlay's set methods of the same slot.
            override fun addFinderPlaceholder(view: View) {
                binding.finderOverlay.setFinderPlaceholder(view)
            }

            override fun addBottomPlaceholder(view: View) {
                binding.finderOverlay.setBottomPlaceholder(view)
            }

            override fun addTopPlaceholder(view: View) {
                binding.finderOverlay.setTopPlaceholder(view)
            }

        }

}
