/*
 * Turns camera captures into saved pages and decides when scanning ends. Each capture runs through
 * the detect-and-save use case on the IO dispatcher, and the resulting pages build up in
 * snappedObjects. In batch mode the count is published and scanning continues until the optional
 * maximum is reached. Otherwise, or once the limit is hit, a SaveAndFinish event is sent through
 * the delegated router. Flash and batch toggles are state flows that the view observes.
 */
package io.gallero.sdk.ui.view.multiple_objects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import multipleobjects.MultipleObjectsDetector

class BusinessCardsScannerViewModel(
    override val scanner: MultipleObjectsDetector,
    private val detectSaveUseCase: DetectSaveMultipleObjectsUseCase
) : ViewModel(), IMultipleObjectsCameraView.ViewModel, Router by RouterImpl() {
    private val logger: Logger by lazy { LoggerProvider.getLogger() }
    /**
     * False means single-shot mode, where the first detected page ends the scan.
     */
    override val batch = MutableStateFlow(false)
    override val cameraOpened = MutableStateFlow(false)
    override val stopNewFrames = MutableStateFlow(false)
    override val flash = MutableStateFlow(false)
    override val pictureProcessing = MutableStateFlow(false)
    override val snappedObjectsCount = MutableStateFlow(0)
    override var shutterSoundEnabled = true


    private var savingJob: Job? = null
    /**
     * This list holds every page saved during the session and is never cleared here.
     */
    internal val snappedObjects = mutableListOf<Page>()
    /**
     * A null value means there is no limit on the number of scanned objects.
     */
    internal var maxNumberOfScannedObjectsConfiguration: Int? = null

    override fun imageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        viewModelScope.launch {
            pictureProcessing.value = true
            // Only the latest capture's flow keeps adding pages. A previous save that is still
            // running is cancelled, and its remaining pages are lost.
            savingJob?.cancel()
            savingJob = detectSaveUseCase
                .detectAndSave(image, captureInfo)
                .flowOn(Dispatchers.IO)
                .onEach {
                    snappedObjects += it
                    // For example, with a maximum of 3, the third page makes the size 3, and 3 >=
                    // 3 ends the scan even in batch mode.
                    val maxNumberOfScannedObjectsReached = maxNumberOfScannedObjectsConfiguration != null && snappedObjects.size >= maxNumberOfScannedObjectsConfiguration!!
                    // The processing flag is cleared only on this path. When finishing, it stays
                    // true while navigation takes over.
                    if (batch.value && !maxNumberOfScannedObjectsReached) {
                        pictureProcessing.value = false
                        snappedObjectsCount.value = snappedObjects.size
                    } else {
                        // toList passes a snapshot, so pages added later do not change the event's
                        // contents.
                        navigate(BusinessCardsScannerNavigationEvent.SaveAndFinish(snappedObjects.toList()))
                    }
                }
                .catch {
                    // Clearing the flag after an error lets the user take another picture. The
                    // exception is only logged.
                    pictureProcessing.value = false
                    logger.logException(it)
                }
                .launchIn(viewModelScope)
        }
    }

    override fun onBatchModeClicked() {
        batch.value = !batch.value
    }

    override fun onCancelClicked() {
        viewModelScope.launch { performCancel() }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun onSaveClicked() {
        viewModelScope.launch { saveAndExit() }
    }

    fun setBatchEnabled(enabled: Boolean) {
        batch.value = enabled
    }

    fun setFlashEnabled(enabled: Boolean) {
        flash.value = enabled
    }

    override fun setMultipleObjectsDetectorParams(params: MultipleObjectsDetector.Params) {
        scanner.setParams(params)
    }

    fun setMaxScannedObjects(maxScannedObjects: Int) {
        this.maxNumberOfScannedObjectsConfiguration = maxScannedObjects
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    private suspend fun saveAndExit() {
        // This passes the live list rather than a copy, unlike the finish path in imageSnapped.
        navigate(BusinessCardsScannerNavigationEvent.SaveAndFinish(snappedObjects))
    }
}
