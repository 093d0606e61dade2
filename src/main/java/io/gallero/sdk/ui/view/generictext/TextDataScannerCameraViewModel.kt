/*
 * Holds the scanner screen state and turns recognizer frames into navigation events. At
 * construction it loads the step list from TextDataScannerSession. If that fails, steps stays
 * empty, isInitialized returns false, and currentStep stays unassigned. genericTextScanned runs on
 * viewModelScope. A validated, non-blank result stops new frames and navigates with a step result,
 * while a failure navigates to the invalid-license event. When the view model is cleared, it
 * clears the shared session.
 */
package io.gallero.sdk.ui.view.generictext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerSession
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class TextDataScannerCameraViewModel(
    override val scanner: GenericTextRecognizer
) : ViewModel(), ITextDataCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    /**
     * This is assigned only when the session loads, so reading it while isInitialized is false
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var currentStep: MutableStateFlow<TextDataScannerStep>
    var steps: List<TextDataScannerStep> = emptyList()

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    init {
        // This catches both a throwing getSession and first() on an empty list, which throws
        // NoSuchElementException.
        runCatching {
            val currentSteps =  TextDataScannerSession.getSession()
            currentStep = MutableStateFlow(currentSteps.first())
            steps = currentSteps
        }.getOrElse {
            steps = emptyList()
        }
    }

    override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            // A success with a null value falls through both branches, so no event is sent and
            // stopNewFrames is left unchanged.
            if (result is FrameHandlerResult.Success && result.value != null) {
                // The text must pass validation and contain a non-whitespace character. For
                // example, a rawText of "  " is ignored.
                if (result.value!!.validationSuccessful && result.value!!.rawText.isNotBlank()) {
                    // This is set before navigating, so stopNewFrames is already true when the
                    // scanned event is sent.
                    stopNewFrames.value = true
                    // The tag comes from the first step, which is the only one a session built by
                    // newIntent contains.
                    val stepResult = TextDataScannerStepResult(
                        steps.first().stepTag,
                        result.value!!.rawText,
                        result.value!!.confidenceValue
                    )
                    this@TextDataScannerCameraViewModel.navigate(
                        TextDataScannerNavigationEvent.TextDataScannerStepScanned(
                            stepResult = stepResult
                        )
                    )
                }
            } else if (result is FrameHandlerResult.Failure) {
                // A license failure sets stopNewFrames back to false before the invalid-license
                // event.
                stopNewFrames.value = false
                this@TextDataScannerCameraViewModel.navigate(CommonNavigationEvent.InvalidLicense)
            }
        }
    }

    internal fun isInitialized() = steps.isNotEmpty()

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    override fun onCleared() {
        // Clearing here lets the next view model start only from a session stored by a later
        // newIntent call.
        TextDataScannerSession.clearSession()
        steps = emptyList()
        super.onCleared()
    }

    override fun onFlashClicked() {
        // Each click flips the current value, so two clicks restore the starting state.
        flash.value = !flash.value
    }

    fun pause() {
        cameraOpened.value = false
    }

    fun setFlashEnabled(isEnabled: Boolean) {
        flash.value = isEnabled
    }
}
