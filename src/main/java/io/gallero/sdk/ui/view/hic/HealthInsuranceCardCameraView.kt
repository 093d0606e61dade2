/*
 * Shows a camera preview for scanning health insurance cards, with a finder overlay, cancel and
 * flash buttons, and a permission placeholder. After attachViewModel, a frame handler attached to
 * the camera passes each recognition result to handle. handle posts a status-text update to the UI
 * thread and forwards the result to the view model. View model flows open or pause the camera,
 * turn frame handling on or off, and set the flash, collected in the lifecycle scope of the view
 * tree owner. Clicks on cancel or flash and any handle call need attachViewModel to have run
 * first, because viewModel is lateinit.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicCameraViewBinding
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

class HealthInsuranceCardCameraView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    IHealthInsuranceCardCameraView,
    HealthInsuranceCardScannerFrameHandler.ResultHandler {

    /**
     * Inflated with attachToParent true, so the layout becomes a child of this FrameLayout;
     * descriptionBinding below binds to the same root, so its views must sit inside this layout.
     */
    internal val cameraBinding = GalleroSdkHicCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = cameraBinding.cameraPermissionView

    internal val descriptionBinding = GalleroSdkHicDescriptionViewBinding.bind(cameraBinding.root)

    /**
     * Assigned only by setHicScanner during attachViewModel; the stopNewFrames collector reads it,
     * so it must be set before subscribeViews runs.
     */
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler
    /**
     * When a status text is left empty, showCurrentDetectionStatus shows the string resource from
     * the matching theme attribute instead.
     */
    var detectionStatusFailedDetectionText: String = ""
    var detectionStatusFailedValidationText: String = ""
    var detectionStatusSuccessText: String = ""
    var detectionStatusDefaultText: String = ""

    private lateinit var viewModel: IHealthInsuranceCardCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    init {
        // Extend the bottom finder inset when the placeholder below the finder is smaller than required
        if (ViewCompat.isLaidOut(cameraBinding.finderBottomPlaceholder) && !cameraBinding.finderBottomPlaceholder.isLayoutRequested) {
            val height = cameraBinding.finderBottomPlaceholder.height
            // getDimension returns pixels as a float; for example, a placeholder 40 px high
            // against a 64 px dimension sets a bottom inset of 64.
            if (height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                cameraBinding.finderOverlay.setFinderInset(
                    bottom = resources
                        .getDimension(R.dimen.extended_bottom_finder_inset)
                        .roundToInt()
                )
            }
        } else {
            cameraBinding.finderBottomPlaceholder.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removes itself first, so the check runs only on the first layout pass after
                    // construction.
                    v.removeOnLayoutChangeListener(this)
                    val height = v.height
                    if (height < resources.getDimension(R.dimen.extended_bottom_finder_inset)) {
                        cameraBinding.finderOverlay.setFinderInset(
                            bottom = this@HealthInsuranceCardCameraView.resources
                                .getDimension(R.dimen.extended_bottom_finder_inset)
                                .roundToInt()
                        )
                    }
                }
            })
        }

        cameraBinding.cancelView.setOnClickListener {
            viewModel.onCancelClicked()
        }

        cameraBinding.flashBtn.setOnClickListener {
            viewModel.onFlashClicked()
        }

        // INVISIBLE rather than GONE keeps the button's space in the toolbar layout on devices
        // without a flash.
        val isDeviceFlashSupported = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        cameraBinding.flashBtn.visibility = if (isDeviceFlashSupported) VISIBLE else INVISIBLE

        // Locks the finder to a 320:218 width-to-height ratio, about 1.47:1.
        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))

        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener {
            permissionViewModel.onActivateCameraPermission()
        }
    }

    private fun closeCamera() {
        // Called from onDetachedFromWindow, so the camera is paused whenever the view leaves the
        // window.
        cameraBinding.galleroCameraView.onPause()
    }

    /**
     * Runs through the open callback set in initCameraView, reapplying the view model's current
     * flash value. updateFlashState ignores flash changes while cameraOpened is false.
     */
    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    private fun setHicScanner(scanner: HealthInsuranceCardScanner) {
        // Attaches a new handler to the camera for this scanner and registers this view, so handle
        // receives every frame result.
        healthInsuranceCardScannerFrameHandler = HealthInsuranceCardScannerFrameHandler.attach(cameraBinding.galleroCameraView, scanner)
        healthInsuranceCardScannerFrameHandler.addResultHandler(this)
    }

    private fun showCurrentDetectionStatus(status: HealthInsuranceCardDetectionStatus?) {
        // A null status leaves the current text unchanged; a Failure result in handle takes this
        // path.
        if (status == null) return
        val (statusText, defaultTextAttr) = when (status) {
            HealthInsuranceCardDetectionStatus.FAILED_DETECTION -> detectionStatusFailedDetectionText to R.attr.hic_detection_status_failed_detection_text
            HealthInsuranceCardDetectionStatus.INCOMPLETE_VALIDATION -> detectionStatusFailedValidationText to R.attr.hic_detection_status_failed_validation_text
            HealthInsuranceCardDetectionStatus.SUCCESS -> detectionStatusSuccessText to R.attr.hic_detection_status_success_text
            else -> detectionStatusDefaultText to R.attr.hic_finder_description
        }
        // Uses the configured text when it is non-empty. Otherwise it reads the resource id from
        // the theme attribute; for SUCCESS with an empty detectionStatusSuccessText, that is
        // hic_detection_status_success_text.
        descriptionBinding.finderDescription.apply {
            if (statusText != "") {
                setText(statusText)
            } else {
                val array = this@HealthInsuranceCardCameraView.context.obtainStyledAttributes(
                    intArrayOf(defaultTextAttr)
                )
                val resourceId = try {
                    array.getResourceId(0, 0)
                } finally {
                    // Recycled in finally, so the TypedArray is released even if reading the id
                    // throws.
                    array.recycle()
                }
                setText(resourceId)
            }
        }
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // If the view has no lifecycle owner yet, no collector starts and the placeholder keeps
        // its current visibility.
        findViewTreeLifecycleOwner()?.run {
            viewModel.cameraPermissionGranted
                .onEach(::updateCameraPermissionView)
                .launchIn(lifecycleScope)
        }
    }

    private fun subscribeViews(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.run {
            viewModel.cameraOpened
                .onEach {
                    if (it) {
                        cameraBinding.galleroCameraView.onResume()
                    } else {
                        cameraBinding.galleroCameraView.onPause()
                    }
                }.launchIn(lifecycleScope)
            // When the flow emits true, the frame handler is disabled and frames stop being
            // recognised; false enables it again.
            viewModel.stopNewFrames
                .onEach { healthInsuranceCardScannerFrameHandler.isEnabled = !it }
                .launchIn(lifecycleScope)
            viewModel.flash
                .onEach(::updateFlashState)
                .launchIn(lifecycleScope)
        }
    }

    private fun updateCameraPermissionView(granted: Boolean) {
        // The placeholder with the enable-camera button is shown only while permission is not
        // granted.
        permissionBinding.root.visibility = if (granted) GONE else VISIBLE
    }

    private fun updateFlashState(flashOn: Boolean) {
        // Flash changes while the camera is closed are dropped here; doOnCameraOpened applies the
        // latest value once it opens.
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flashOn
            cameraBinding.galleroCameraView.useFlash(flashOn)
        }
    }

    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        this.viewModel = viewModel
        // The scanner's handler must exist before subscribeViews, whose stopNewFrames collector
        // writes to it.
        setHicScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * Each frame result first queues a UI update with post, since this call may not come on the
     * main thread. It is then forwarded to the view model on the calling thread.
     */
    override fun handle(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult?, SdkLicenseError>): Boolean {
        when (result) {
            is FrameHandlerResult.Success -> descriptionBinding.finderDescription.post {
                showCurrentDetectionStatus(result.value?.status)
            }
            is FrameHandlerResult.Failure -> descriptionBinding.finderDescription.post {
                showCurrentDetectionStatus(null)
            }
        }
        viewModel.healthInsuranceCardScanned(result)
        return false
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    internal fun initCameraView(cameraUiSettings: CameraUiSettings) {
        // useCameraX true selects CameraX; false selects the CWAC camera.
        cameraBinding.galleroCameraView.setCameraType(
            when (cameraUiSettings.useCameraX) {
                true -> GalleroCameraContainerView.CameraType.CAMERA_X
                else -> GalleroCameraContainerView.CameraType.CWAC_CAMERA
            }
        )
        // FILL_IN is the default here; setCameraPreviewMode can override it afterwards.
        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraBinding.galleroCameraView.setCameraOpenCallback {
            doOnCameraOpened()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Other orientation modes leave the camera orientation unlocked.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> {
                cameraBinding.galleroCameraView.lockToPortrait(true)
            }
            CameraOrientationMode.LANDSCAPE -> {
                cameraBinding.galleroCameraView.lockToLandscape(true)
            }
            else -> {}
        }
    }

    companion object {
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }
}
