/*
 * Filters camera frame results until the same MRZ is confirmed by two frames, then publishes it.
 * Valid reads are kept in a small rolling buffer. A match against an earlier read stops new frames
 * in single-code mode, emits the result to the scanning session and navigates. The state flows for
 * camera, frame stopping and flash are exposed for the view, and navigation comes from the
 * delegated RouterImpl.
 */
package io.gallero.sdk.ui.view.mrz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.LinkedList

class MrzCameraViewModel(
    val mrzScanner: MRZScanner,
    internal val mrzScanningSession: MrzScanningSession,
) : ViewModel(), IMRZCameraView.ViewModel, Router by RouterImpl() {

    override val scanner: MRZScanner
        get() = mrzScanner

    companion object {
        /**
         * Size limit for the buffer of unconfirmed reads.
         */
        const val KEPT_ACCUMULATED_FRAMES_COUNT = 4
    }

    /**
     * When true, a confirmed code sets stopNewFrames, so one scan ends the flow; when false,
     * scanning continues.
     */
    var singleCodeScanningMode = true

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private fun adjustAccumulationSize() {
        // Runs right after an add: at 3 stored, the add makes 4 and the oldest is dropped, leaving
        // 3.
        if (accumulatedResults.size >= KEPT_ACCUMULATED_FRAMES_COUNT) {
            accumulatedResults.removeFirst()
        }
    }

    // True when an earlier frame already contained every field of the new result
    private fun processAccumulationResults(newValue: MRZRecognitionResult): Boolean =
        accumulatedResults.any { existingResult -> newValue.fields.all { newField -> existingResult.fields.any { newField.value == it.value && newField.name == it.name } } }

    /**
     * FIFO of recent valid reads, touched only from coroutines launched in viewModelScope.
     */
    private val accumulatedResults = LinkedList<MRZRecognitionResult>()
    override fun mrzCodeScanned(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>) {
        // pushNewMrzScanningResult suspends, so handling runs in viewModelScope and is cancelled
        // when the ViewModel is cleared.
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    val successResult = result.value
                    // Null, unrecognized or check-digit-failing reads are ignored and leave the
                    // buffer unchanged.
                    if (successResult != null && successResult.recognitionSuccessful && successResult.checkDigits.all { it.successfullyValidated }) {
                        // The first sighting is only stored. A later frame is accepted once every
                        // one of its name/value pairs appears in some stored read.
                        if (!processAccumulationResults(successResult)) {
                            accumulatedResults.add(successResult)
                            adjustAccumulationSize()
                            return@launch
                        }

                        if (singleCodeScanningMode) {
                            stopNewFrames.value = true
                        }

                        // Stop frames first, then publish and navigate. Clearing afterwards means
                        // the next code needs its own confirmation.
                        mrzScanningSession.pushNewMrzScanningResult(successResult)
                        navigate(MrzNavigationEvent.MrzScanned(successResult))
                        accumulatedResults.clear()
                    }
                }

                is FrameHandlerResult.Failure -> {
                    // A license failure re-enables frames and routes to the invalid-license
                    // screen.
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }

                else -> return@launch
            }
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    fun pause() {
        // Only marks the camera closed; flash state and buffered reads are kept.
        cameraOpened.value = false
    }
}
