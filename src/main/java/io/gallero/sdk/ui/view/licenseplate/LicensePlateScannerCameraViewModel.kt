/*
 * Holds the camera screen's state as StateFlows and turns scanner output into navigation events
 * through the delegated Router. stopNewFrames is set when a valid plate is found or a confirmation
 * becomes pending, and onRestartScanning clears it again. confirmationState moves from NOT_SHOWN
 * to PENDING to REMOVED and back to NOT_SHOWN as the view reports each step. Scan results and
 * cancel clicks are handled in coroutines on viewModelScope, which are cancelled when the
 * ViewModel is cleared.
 */
package io.gallero.sdk.ui.view.licenseplate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.licenseplate.entity.toRtuResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LicensePlateScannerCameraViewModel(override var scanner: LicensePlateScanner) :
    ViewModel(), ILicensePlateCameraView.ViewModel, Router by RouterImpl() {

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val confirmationState: MutableStateFlow<ILicensePlateCameraView.ViewModel.ConfirmationState> =
        MutableStateFlow(ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN)

    init {
        // Cropped images are disabled once, at construction, for the scanner passed in.
        scanner.setShouldProvideCroppedImage(false)
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onCleanRecognitionQueue() {
        scanner.cleanRecognitionQueue()
    }

    override fun onConfirmationRemoved() {
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.NOT_SHOWN
    }

    override fun onRestartScanning() {
        // Restarting marks the confirmation REMOVED rather than NOT_SHOWN and lets frames flow
        // again; onConfirmationRemoved later returns it to NOT_SHOWN.
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.REMOVED
        stopNewFrames.value = false
    }

    override fun onResultConfirmationPending() {
        confirmationState.value = ILicensePlateCameraView.ViewModel.ConfirmationState.PENDING
        stopNewFrames.value = true
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun licensePlateScanned(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>) {
        viewModelScope.launch {
            if (result is FrameHandlerResult.Success) {
                val data = result.value
                // A success counts only if a value exists, passed validation and has non-blank raw
                // text; otherwise nothing changes, so a plate whose rawString is "  " is ignored
                // and frames keep flowing.
                if (data != null && data.validationSuccessful && !data.rawString.isBlank()
                ) {
                    // Frames are halted before navigating with the mapped result.
                    stopNewFrames.value = true
                    navigate(
                        LicensePlateNavigationEvent.LicensePlateScanned(
                            data.toRtuResult(),
                        )
                    )
                }
            } else if (result is FrameHandlerResult.Failure) {
                // On a license failure, frames are left running and an InvalidLicense navigation
                // event is emitted.
                stopNewFrames.value = false
                navigate(CommonNavigationEvent.InvalidLicense)
            }
        }
    }

    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    override fun onFlashClicked() {
        // Toggles the flash state, so true becomes false and false becomes true; the safe call
        // yields false if the value were ever null.
        flash.value = flash.value?.not() == true
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }
}
