/*
 * Holds the state of the health insurance card camera screen in three boolean state flows (camera
 * opened, stop new frames, flash) and turns user clicks and scanner results into navigation
 * events. Scanner results arrive through healthInsuranceCardScanned. A successful detection stops
 * new frames and emits a scanned event, and a license failure emits an invalid-license event.
 * Navigation goes to a RouterImpl, whose navEvents flow this class exposes. Because navigate
 * suspends, each call to it runs inside a viewModelScope coroutine.
 */
package io.gallero.sdk.ui.view.hic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class HealthInsuranceCardCameraViewModel(
        override val scanner: HealthInsuranceCardScanner
) : ViewModel(), IHealthInsuranceCardCameraView.ViewModel, Router {

    private val routerDelegate = RouterImpl()
    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)

    override fun onFlashClicked() {
        // Flips the current value, so false becomes true and true becomes false.
        flash.value = !flash.value
    }

    /**
     * Sets the flash state outright, whatever its current value.
     */
    fun setFlashEnabled(isEnabled: Boolean) {
        this.flash.value = isEnabled
    }

    override fun onCancelClicked() {
        viewModelScope.launch { performCancel() }
    }

    override fun healthInsuranceCardScanned(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult?, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Success -> {
                    // A null result, or any status other than SUCCESS, is ignored, so
                    // stopNewFrames stays unchanged and frames keep arriving.
                    result.value?.let {
                        if (it.status == HealthInsuranceCardDetectionStatus.SUCCESS) {
                            // Frames are stopped before the navigation event is emitted.
                            stopNewFrames.value = true
                            navigate(EhicNavigationEvent.HealthInsuranceCardScanned(it))
                        }
                    }
                }
                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    /**
     * Call this method when the view is paused.
     */
    fun pause() {
        // Only resets cameraOpened; flash and stopNewFrames keep their values.
        cameraOpened.value = false
    }

    override suspend fun <T : Event> navigate(event: T) {
        routerDelegate.navigate(event)
    }

    /**
     * Each read forwards to the delegate's flow, so collectors see the events passed to navigate.
     */
    override val navEvents: SharedFlow<Event>
        get() = routerDelegate.navEvents

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }
}
