/*
 * Drives the generic document camera screen by exposing state flows for the camera, flash, frame
 * pausing and recognition step, and by passing scanner results into a shared scanning session.
 * Permission grants are pushed into the session as its ready state. The session's paused and ready
 * flows feed stopNewFrames and scanningStep. Successful recognitions are pushed to the session,
 * and its result stream then updates scanningStep. Permission settings, cancel and license failure
 * are sent as navigation events through the delegated Router inside viewModelScope.
 */
package io.gallero.sdk.ui.view.genericdocument

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class GenericDocumentCameraViewModel(
    private val scanningSession: GenericDocumentScanningSession,
    private val genericDocumentRecognizer: GenericDocumentRecognizer
) : ViewModel(),
    IGenericDocumentCameraView.ViewModel,
    Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val scanningStep = MutableStateFlow(DocumentRecognitionStep.NOT_READY)
    val onPermissionGranted = MutableStateFlow(false)

    override val scanner: GenericDocumentRecognizer
        get() = genericDocumentRecognizer

    init {
        // Sets the default sharpness threshold before any frames are handled;
        // setSharpnessAcceptanceFactor can overwrite it later.
        genericDocumentRecognizer.acceptedSharpnessScore = GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE
        onPermissionGranted
            .onEach { scanningSession.pushScanReadyState(it) }
            .launchIn(viewModelScope)
        scanningSession.observeScanningPausedState()
            .onEach { stopNewFrames.value = it }
            .launchIn(viewModelScope)
        // catch sits after onEach, so it also handles exceptions thrown by processScanningState;
        // once an error is caught, this collection ends and later ready states are no longer
        // observed.
        scanningSession.observeScanReadyState()
            .onEach { processScanningState(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
        scanningSession.observeDocumentRecognitionResults()
            .onEach { processRecognitionResult(it) }
            .catch { LoggerProvider.getLogger().logException(it) }
            .launchIn(viewModelScope)
    }

    private fun processRecognitionResult(state: DocumentRecognitionState) {
        scanningStep.value = state.step
    }

    private fun processScanningState(readyToRecognize: Boolean) {
        // Only moves the step from NOT_READY to INITIAL. A later false never resets it, and once
        // recognition has advanced the step, further ready signals change nothing.
        if (scanningStep.value == DocumentRecognitionStep.NOT_READY && readyToRecognize) {
            scanningStep.value = DocumentRecognitionStep.INITIAL
        }
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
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

    override fun documentScanned(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>) {
        when (result) {
            is FrameHandlerResult.Success -> {
                // Frames that were handled but whose recognition status is not Success are dropped
                // without touching any state.
                if (result.value.status == GenericDocumentRecognitionResult.RecognitionStatus.Success) {
                    scanningSession.pushNewDocumentRecognitionResult(result.value)
                }
            }

            is FrameHandlerResult.Failure -> {
                // Every license failure emits a navigation event, so repeated failing frames can
                // emit InvalidLicense more than once.
                viewModelScope.launch {
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    fun pause() {
        // Only clears cameraOpened; flash, stopNewFrames and scanningStep keep their values.
        cameraOpened.value = false
    }

    override fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>) {
        // Writes straight through to the recognizer and replaces its accepted types for the frames
        // it handles afterwards.
        scanner.acceptedDocumentTypes = documentTypes
    }

    override fun setSharpnessAcceptanceFactor(factor: Float) {
        scanner.acceptedSharpnessScore = factor
    }

    fun setFlashEnabled(isEnabled: Boolean) {
        this.flash.value = isEnabled
    }

    companion object {
        const val GENERIC_DOCUMENT_SCANNER_ACCEPTED_SHARPNESS_SCORE = 80f
    }
}
