/*
 * Runs the medical certificate camera screen. It holds its visible state in state flows: camera
 * open, hint text, flash, processing, frame gating and the error dialog. It turns frame results
 * and snapped JPEGs into hints, navigation events or an error state. A collector started in init
 * makes the open/closed camera state drive the hint, the hint delay timestamp and frame
 * processing. Each snap cancels any earlier recognition job and recognizes the new picture on the
 * background dispatcher. A successful result is stored in the repository and sent as a navigation
 * event; a failed one shows the error dialog and closes the camera.
 */
package io.gallero.sdk.ui.view.mc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class MedicalCertificateCameraViewModel(
    override var scanner: MedicalCertificateRecognizer,
    private val dispatchersProvider: IDispatchersProvider,
    private val resultRepository: ResultRepository<MedicalCertificateRecognizerResult>
) : ViewModel(), IMedicalCertificateRecognizerView.ViewModel, Router by RouterImpl() {
    companion object {
        /**
         * Milliseconds after the camera opens before a successful frame may replace the start hint
         * with the scanning hint; for example, with the camera opened at t=0, a frame at 2500 ms
         * keeps the start hint and a frame at 3100 ms shows the scanning hint.
         */
        const val FIRST_HINT_DELAY_TIME = 3000
    }

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val hint: MutableStateFlow<String> = MutableStateFlow("")
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val shouldProcessFrames: MutableStateFlow<Boolean> = MutableStateFlow(true)
    override val showErrorDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Start of the hint delay, reset each time the camera opens and read by onResult.
     */
    private var timestamp = System.currentTimeMillis()
    /**
     * Null strings in here become empty hints wherever they are shown.
     */
    var hintValues = MedicalCertificateUserGuidanceStrings()
    /**
     * Lets a new snap cancel a recognition that is still running, so only the latest picture can
     * set the state or navigate.
     */
    private var savingJob: Job? = null
    var returnCroppedDocument = true
    var recognizePatientInfo = true

    init {
        // Hint text and frame processing follow the camera state
        cameraOpened.onEach { isCameraOpened ->
            hint.value = if (isCameraOpened) {
                // Resetting here restarts the 3000 ms delay on every reopen, including after pause
                // or a failed recognition.
                resetTimestamp()
                hintValues.startScanning ?: ""
            } else ""
            // Closing the camera also stops frame processing, which keeps the scanning hint from
            // reappearing while the camera is closed.
            shouldProcessFrames.value = isCameraOpened
        }.launchIn(viewModelScope)
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    private fun resetTimestamp() {
        timestamp = System.currentTimeMillis()
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onResult(result: FrameHandlerResult<MedicalCertificateRecognizerResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                // The shouldProcessFrames check keeps late frame results from overwriting the
                // capturing or processing hint after a snap.
                if ((System.currentTimeMillis() - timestamp > FIRST_HINT_DELAY_TIME) && shouldProcessFrames.value) {
                    hint.value = hintValues.scanning ?: ""
                }
            }

            is FrameHandlerResult.Failure -> {
                // A license failure stops all further frame handling before the invalid-license
                // event is sent.
                shouldProcessFrames.value = false
                viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
            }
        }
    }

    override fun onRetryClicked() {
        // Only hides the dialog; the camera state and frame processing are left as the failure
        // path set them.
        showErrorDialog.value = false
    }

    override fun onSnapping() {
        hint.value = hintValues.capturing ?: ""
    }

    override fun medicalCertificateSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        pictureProcessing.value = true
        // Stopped before recognition starts so that frame results arriving meanwhile cannot
        // replace the processing hint.
        shouldProcessFrames.value = false
        savingJob?.cancel()
        savingJob = viewModelScope.launch(dispatchersProvider.background) {
            // Set from the background coroutine; a MutableStateFlow value can be written from any
            // thread.
            hint.value = hintValues.processing ?: ""
            // A missing or unsuccessful recognition is treated as an empty failed result
            val result = scanner.recognizeMcJpeg(
                image = image,
                orientation = captureInfo.imageOrientation,
                shouldCropDocument = true,
                returnCroppedDocument = returnCroppedDocument,
                recognizePatientInfo = recognizePatientInfo,
                recognizeBarcode = false
            ).let {
                // Null and unsuccessful results are folded into one case, so the branch below only
                // has to check the flag.
                if (it == null || !it.recognitionSuccessful) {
                    MedicalCertificateRecognizerResult(false)
                } else {
                    it
                }
            }

            if (result.recognitionSuccessful) {
                // addResult returns the wrapper carried by the event; pictureProcessing is left
                // true because the screen is leaving.
                navigate(
                    MedicalCertificateNavigationEvent.MedicalCertificateScanned(
                        rtuResult = resultRepository.addResult(result)
                    )
                )
            } else {
                // Failure resets the hint and processing state, then closes the camera; the init
                // collector reacts to that close as well.
                hint.value = ""
                pictureProcessing.value = false
                shouldProcessFrames.value = false
                showErrorDialog.value = true
                cameraOpened.value = false
            }
        }
    }

    /**
     * Sets an absolute value, unlike the toggle in onFlashClicked.
     */
    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    fun pause() {
        // Closing the camera makes the init collector clear the hint and stop frame processing.
        cameraOpened.value = false
        showErrorDialog.value = false
    }
}
