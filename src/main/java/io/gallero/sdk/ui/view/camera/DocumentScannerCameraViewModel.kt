/*
 * Holds the state of a document-scanning camera screen as flows the view observes, and turns each
 * captured picture into a stored page. pageSnapped marks processing and starts
 * storePageInDraftRepository, which saves the bytes as a draft page, applies the current filter if
 * one is set, and appends the page to snappedPages. Depending on multiPage and maxNumberOfPages,
 * the screen then either waits for another capture or calls finalizePagesAndClose, which finalizes
 * the pages and navigates away. Cancelling removes the drafts instead. Setters forward score
 * thresholds to the detector and store the saving parameters, which are read when each save
 * starts.
 */
package io.gallero.sdk.ui.view.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Router is delegated to a RouterImpl instance, so every navigate call here goes through that
 * object.
 */
class DocumentScannerCameraViewModel(
    override val scanner: ContourDetector,
    private val saveTakenPictureUseCase: SaveTakenPictureUseCase,
    private val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
    private val removeDraftPageUseCase: RemoveDraftPageUseCase,
    private val finalizePagesUseCase: FinalizePagesUseCase,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), ICameraView.ViewModel, Router by RouterImpl() {

    /**
     * Defaults applied in init; setters reject anything outside 0..100, so these must stay in that
     * range.
     */
    companion object {
        const val DEFAULT_ACCEPTED_ANGLE_SCORE = 75.0
        const val DEFAULT_ACCEPTED_SIZE_SCORE = 80.0
    }

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val snappedPages: MutableStateFlow<List<Page>> = MutableStateFlow(emptyList())

    override val autoSnapping: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Created with no replay, so a status emitted while nothing collects is dropped rather than
     * kept for a later collector.
     */
    override val detectionStatus: MutableSharedFlow<DetectionStatus> = MutableSharedFlow()

    override val forceUserGuidance: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val requiredAspectRatio: MutableStateFlow<List<AspectRatio>> = MutableStateFlow(emptyList())

    override val shutterSoundEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)

    override val pictureProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override var shutterButtonHidden: Boolean = false

    override val multiPage: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val ignoreBadAspectRatio: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Collected eagerly in viewModelScope, so it starts at 0 and follows the size of every new
     * snappedPages list even before the view subscribes.
     */
    override val snappedPagesCount: StateFlow<Int> = snappedPages.map {
        it.size
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = 0
    )

    override val imageFilterType: MutableStateFlow<ImageFilterType> = MutableStateFlow(ImageFilterType.NONE)

    /**
     * null means no sensitivity has been set through setAutosnappingSensitivity.
     */
    override val autosnapSensitivity: MutableStateFlow<Float?> = MutableStateFlow(null)

    /**
     * null means no page limit, so only multiPage decides whether capture continues after a page
     * is saved.
     */
    private var maxNumberOfPages: Int? = null

    private var documentImageSizeLimit: PageStorageProcessor.Configuration.Size =
        PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    private var imageScale: Float = 1f

    override val snapEvent: MutableSharedFlow<Unit> = MutableSharedFlow()

    override var hardwareButtonKeyCode: Int? = null

    /**
     * Keeps the latest save so that a new snap can cancel one still running.
     */
    private var saveTakenPictureJob: Job? = null

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Forwards the default thresholds to the detector; both lie in 0..100, so the range checks do
     * not throw here.
     */
    init {
        setAcceptedAngleScore(DEFAULT_ACCEPTED_ANGLE_SCORE)
        setAcceptedSizeScore(DEFAULT_ACCEPTED_SIZE_SCORE)
    }

    /**
     * The collect lambda runs once per emitted value and navigates with the current pages. On
     * failure, the drafts are deleted and the screen is cancelled instead of closed.
     */
    private fun finalizePagesAndClose() {
        viewModelScope.launch {
            finalizePagesUseCase
                .finalizePages(snappedPages.value)
                .catch { e ->
                    logger.logException(e)
                    // The removal is collected to completion before navigating, so the drafts are
                    // gone before the Cancel event is sent.
                    removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
                    navigate(CommonNavigationEvent.Cancel)
                }
                .collect {
                    navigate(DocumentScannerNavigationEvent.CloseSnapping(snappedPages.value))
                }
        }
    }

    private fun storePageInDraftRepository(data: ByteArray, info: CaptureInfo) {
        // A snap arriving while an earlier save is still running cancels that save, so the earlier
        // picture may never be added to snappedPages.
        saveTakenPictureJob?.cancel()
        saveTakenPictureJob = viewModelScope.launch {
            // flowOn moves the save and both map steps onto the background dispatcher, while the
            // catch and collect below run in viewModelScope's context.
            saveTakenPictureUseCase.saveTakenPicture(
                image = data,
                captureInfo = info,
                imageScale = imageScale,
                documentImageSizeLimit = documentImageSizeLimit,
            ).map { page ->
                // if we already have ImageFilterType other than NONE, apply it
                imageFilterType.value.takeIf { it != ImageFilterType.NONE }?.run {
                    // Only a filter other than NONE is applied; otherwise the saved page passes
                    // through unchanged.
                    filterDraftDocumentPageUseCase.applyFilter(page, this)
                } ?: page
            }.map { page ->
                snappedPages.value += page
                // Example with a limit of 3 and multiPage on: after pages 1 and 2 the size is
                // below 3, so processing is cleared for the next capture. The third page makes the
                // size 3 and finalizes. With multiPage off, the first page finalizes whatever the
                // limit.
                maxNumberOfPages?.let {
                    if (multiPage.value && snappedPages.value.size < it)
                        pictureProcessing.value = false
                    else
                        finalizePagesAndClose()
                } ?: run {
                    // Without a limit, multi-page mode keeps capturing until the user saves or
                    // finishes, and single-page mode closes after one page.
                    if (multiPage.value)
                        pictureProcessing.value = false
                    else
                        finalizePagesAndClose()
                }
            }.flowOn(dispatchersProvider.background)
                .catch { e ->
                    pictureProcessing.value = false
                    // Errors from saving, filtering or appending end here; clearing
                    // pictureProcessing above unblocks capture, and the error is only logged.
                    logger.logException(e)
                }
                .collect()
        }
    }

    override fun onAutoSnappingClicked() {
        autoSnapping.value = !autoSnapping.value
    }

    override fun onCameraOpened() {
        // Clearing the processing flag once the camera reports ready lets the UI accept a capture.
        pictureProcessing.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            // Every snapped draft is deleted before navigating away, so cancelling leaves no draft
            // pages behind.
            removeDraftPageUseCase.removeDraftPages(snappedPages.value).collect()
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFinishCurrentState() {
        // Same path as onSavePagesClicked: finalize whatever pages exist and close.
        finalizePagesAndClose()
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * Returns true only when a hardware key code is configured and matches. With the code null,
     * every key event is left unconsumed.
     */
    fun onKeyEvent(keyCode: Int): Boolean = hardwareButtonKeyCode?.let {
            if (keyCode == it) {
                // The snap is emitted in a coroutine, so the caller gets its answer at once. With
                // no collector the event is lost.
                viewModelScope.launch { snapEvent.emit(Unit) }
                true
            } else {
                false
            }
        } ?: false

    override fun onLicenseInvalid() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.InvalidLicense)
        }
    }

    override fun onMultiPageClicked() {
        multiPage.value = !multiPage.value
    }

    override fun onSavePagesClicked() {
        finalizePagesAndClose()
    }

    override fun pageSnapped(image: ByteArray, captureInfo: CaptureInfo) {
        // Set before the save starts so the UI holds further captures until the save finishes or
        // fails.
        pictureProcessing.value = true
        storePageInDraftRepository(
            data = image,
            info = captureInfo
        )
    }

    fun pause() {
        cameraOpened.value = false
    }

    @Throws(IllegalArgumentException::class)
    fun setAcceptedAngleScore(value: Double) {
        // Both bounds are inclusive: 0 and 100 pass, and 100.5 throws before reaching the
        // detector.
        if (value < 0 || value > 100) {
            throw IllegalArgumentException("Invalid acceptedAngleScore value.")
        }
        scanner.setAcceptedAngleScore(value)
    }

    @Throws(IllegalArgumentException::class)
    fun setAcceptedSizeScore(value: Double) {
        // Same inclusive 0..100 check as the angle score.
        if (value < 0 || value > 100) {
            throw IllegalArgumentException("Invalid acceptedSizeScore value.")
        }
        scanner.setAcceptedSizeScore(value)
    }

    fun setAutoSnappingEnabled(value: Boolean) {
        autoSnapping.value = value
    }

    fun setAutosnappingSensitivity(value: Float) {
        autosnapSensitivity.value = value
    }

    fun setDocumentImageSizeLimit(documentImageSizeLimit: PageStorageProcessor.Configuration.Size) {
        // Read only when a save starts, so a change affects the next capture, not one already
        // being saved.
        this.documentImageSizeLimit = documentImageSizeLimit
    }

    fun setFlashEnabled(value: Boolean) {
        flash.value = value
    }

    fun setForceUserGuidance(value: Boolean) {
        forceUserGuidance.value = value
    }

    override fun setIgnoreBadAspectRatio(value: Boolean) {
        ignoreBadAspectRatio.value = value
    }

    fun setImageFilterType(imageFilterType: ImageFilterType) {
        this.imageFilterType.value = imageFilterType
    }

    fun setImageScale(imageScale: Float) {
        this.imageScale = imageScale
    }

    fun setMaxNumberOfPages(value: Int) {
        // The value is not checked; a limit of 1 finalizes after the first page even in multi-page
        // mode.
        maxNumberOfPages = value
    }

    fun setMultiPageEnabled(value: Boolean) {
        multiPage.value = value
    }

    fun setRequiredAspectRatio(requiredPageAspectRatios: List<AspectRatio>) {
        requiredAspectRatio.value = requiredPageAspectRatios
    }

    fun setShutterSoundEnabled(value: Boolean) {
        shutterSoundEnabled.value = value
    }

    override fun updateDetectionStatus(status: DetectionStatus) {
        // Launched rather than suspended so callers from the camera side need no coroutine
        // context.
        viewModelScope.launch { detectionStatus.emit(status) }
    }
}
