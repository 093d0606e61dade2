/*
 * Runs a check-scanning camera screen that recognizes checks from preview frames and can also use
 * a snapped photo. Frame results arrive in onCheckRecognized, which updates the hint. When
 * high-resolution capture is off, it saves the frame result to the result repository and navigates
 * at once. When it is on, it stores the result, and onCheckSnapped later pairs it with a cropped,
 * rotated image of the snapped JPEG. The cameraOpened flow gates hints and frame processing, so a
 * successful frame should set scannedCheck before any snap.
 */
package io.gallero.sdk.ui.view.check

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.check.configuration.CheckUserGuidanceStrings

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import standards.CheckStandard

class CheckCameraViewModel(
    override val checkRecognizer: CheckRecognizer,
    override val contourDetector: ContourDetector,
    override val imageProcessor: ImageProcessor,
    private val dispatchersProvider: IDispatchersProvider,
    internal val resultRepository: ResultRepository<CheckRecognizerResult>,
) : ViewModel(), ICheckRecognizerView.ViewModel, Router by RouterImpl() {

    /**
     * Holds the background job started by onCheckSnapped, so a repeated snap cancels the earlier
     * processing before starting new work.
     */
    private var savingJob: Job? = null

    /**
     * Last successful recognition, kept only while high-resolution capture is on; onCheckSnapped
     * reuses its status and check, and processCapturedImage crops only when it is set.
     */
    internal var scannedCheck: CheckRecognizerResult? = null
    var hintValues: CheckUserGuidanceStrings = CheckUserGuidanceStrings()

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val hint: MutableStateFlow<String> = MutableStateFlow("")
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val shouldProcessFrames: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override var captureHighResolutionImage: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Moment the camera last opened; the scanning hint replaces the start hint only once more than
     * FIRST_HINT_DELAY_TIME has passed, e.g. opened at 10000 and a frame at 13500 gives 3500 >
     * 3000.
     */
    internal var cameraOpenedTimestamp: Long = System.currentTimeMillis()

    fun setCaptureHighResolutionImage(value: Boolean) {
        captureHighResolutionImage.value = value
    }

    /**
     * Collects for the life of viewModelScope: each cameraOpened change sets the hint and copies
     * the value into shouldProcessFrames, so pause() also stops frame processing.
     */
    init {
        cameraOpened.onEach {
            hint.value = if (it) {
                resetCameraOpenedTimestamp()
                hintValues.startScanning ?: ""
            } else {
                ""
            }
            shouldProcessFrames.value = it
        }.launchIn(viewModelScope)
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    /**
     * Returns the JPEG cropped to the detected outline and rotated. If detection returns null, no
     * check is stored, the status is rejected, the outline is empty or processJpeg yields null, it
     * returns the whole decoded image rotated instead.
     */
    private fun processCapturedImage(image: ByteArray, captureInfo: CaptureInfo): Bitmap {
        val detectionResult = contourDetector.detect(image)
        // Accepts OK and the three OK_BUT statuses, so a small, skewed or oddly proportioned
        // outline is still cropped.
        return if (detectionResult != null && scannedCheck != null && (detectionResult.status == DetectionStatus.OK ||
                    detectionResult.status == DetectionStatus.OK_BUT_TOO_SMALL ||
                    detectionResult.status == DetectionStatus.OK_BUT_BAD_ANGLES ||
                    detectionResult.status == DetectionStatus.OK_BUT_BAD_ASPECT_RATIO) &&
            !detectionResult.polygonF.isEmpty()
        ) {
            imageProcessor.processJpeg(
                image,
                listOf(CropOperation(detectionResult.polygonF), RotateOperation(captureInfo.imageOrientation))
            )
        } else {
            null
        } ?: run {
            BitmapFactory.decodeByteArray(image, 0, image.size).let {
                // The rotation pivots on the bitmap centre, and createBitmap applies it to the
                // full decoded image.
                val matrix = Matrix().apply { setRotate(captureInfo.imageOrientation.toFloat(), it.width / 2f, it.height / 2f) }
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, false)
            }
        }
    }

    private fun resetCameraOpenedTimestamp() {
        cameraOpenedTimestamp = System.currentTimeMillis()
    }


    companion object {
        /**
         * Milliseconds after opening before the start-scanning hint may give way to the scanning
         * hint.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    /**
     * Each result is handled in its own coroutine on viewModelScope; a license failure stops frame
     * processing and leaves through InvalidLicense.
     */
    override fun onCheckRecognized(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    if (shouldProcessFrames.value && (System.currentTimeMillis() - cameraOpenedTimestamp) > FIRST_HINT_DELAY_TIME) {
                        hint.value = hintValues.scanning ?: ""
                    }
                    if (result.value.status == CheckRecognizerStatus.SUCCESS) {
                        // With high-resolution capture on, the result is only stored and scanning
                        // goes on until a snap; otherwise this frame's result is saved and shown
                        // directly.
                        if (captureHighResolutionImage.value) {
                            scannedCheck = result.value
                        } else {
                            hint.value = hintValues.processing ?: ""
                            shouldProcessFrames.value = false
                            navigate(CheckNavigationEvent.CheckRecognized(resultRepository.addResult(result.value)))
                        }
                    }
                }
                is FrameHandlerResult.Failure -> {
                    shouldProcessFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    /**
     * The flags are set on the calling thread before launching, while decoding and cropping run on
     * the background dispatcher.
     */
    override fun onCheckSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        shouldProcessFrames.value = false
        savingJob?.cancel()
        savingJob = viewModelScope.launch(dispatchersProvider.background) {
            hint.value = hintValues.processing ?: ""
            val bitmap = processCapturedImage(image, captureInfo)
            // Pairs the stored recognition data with the new bitmap; scannedCheck must be non-null
            // here or the !! throws.
            val checkResult = CheckRecognizerResult(
                scannedCheck!!.status,
                scannedCheck!!.check,
                bitmap
            )
            val resultWrapper = resultRepository.addResult(checkResult)
            navigate(CheckNavigationEvent.CheckRecognized(resultWrapper))
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    fun pause() {
        cameraOpened.value = false
    }

    /**
     * Passes the standards straight to the recognizer; the view model keeps no copy.
     */
    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<CheckStandard>) {
        checkRecognizer.setAcceptedCheckStandards(acceptedCheckStandards)
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }
}
