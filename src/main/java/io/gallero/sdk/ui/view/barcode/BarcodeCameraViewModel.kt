/*
 * Holds the barcode camera screen's settings and turns scanner frame results into navigation
 * events. Setters only store values, and onCameraOpened pushes the scanner-related ones into the
 * scanner config, starts the optional auto-close timer and opens the initial skip window. Each
 * frame result then passes through barcodeScanned into handleSuccessDetect, where the image
 * generation type decides the next step. It can navigate at once, save a preview frame first, or
 * cache the result until pageSnapped stores a captured picture. State flows carry camera, flash,
 * auto-snap, filter and stop-frame flags to the view, and all navigation goes through a RouterImpl
 * delegate.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase
import io.gallero.sdk.util.log.LoggerProvider

import java.util.EnumSet
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Scanner settings set after onCameraOpened are not applied until onCameraOpened runs again, but
 * autoStopOnSuccess, automaticSelectionEnabled and delayAfterScanMs are read each time a result
 * arrives.
 */
internal class BarcodeCameraViewModel(
    override val scanner: GalleroBarcodeDetector,
    private val saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
    private val saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
    private val barcodeScanningSession: BarcodeScanningSession,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IBarcodeCameraView.ViewModel, Router {

    /**
     * Null leaves the scanner's own format list untouched, because updateBarcodeScannerConfig only
     * applies non-null filters.
     */
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null
    private var barcodeDocumentFormatsFilter: List<BarcodeDocumentFormat>? = null
    private var barcodeEngineMode = EngineMode.NextGen
    /**
     * Zero disables the auto-close timer entirely.
     */
    private var autoCloseTimeInSeconds = 0
    /**
     * Set once the timer starts and never cleared, so each view model starts at most one timer.
     */
    private var autoCloseTimer: Job? = null
    private var delayAfterScanMs = 0L
    /**
     * Epoch milliseconds; a frame is accepted only when the current time is strictly after this
     * value, and it stays 0 until the camera opens.
     */
    private var skipFramesUntil = 0L
    private var barcodeImageGenerationType = BarcodeImageGenerationType.NONE
    private var autoStopOnSuccess: Boolean = true
    private var automaticSelectionEnabled: Boolean = false

    private var minimumTextLength: Int = BarcodeScannerAdditionalConfig.DEFAULT_MIN_TEXT_LENGTH
    private var maximumTextLength: Int = BarcodeScannerAdditionalConfig.DEFAULT_MAX_TEXT_LENGTH
    private var minimum1DQuietZoneSize: Int = BarcodeScannerAdditionalConfig.DEFAULT_MIN_1D_QUIET_ZONE_SIZE
    private var gs1DecodingEnabled: Boolean = true
    private var msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS
    private var stripCheckDigits: Boolean = false
    private var lowPowerMode: Boolean = false
    private var codeDensity = BarcodeScannerAdditionalConfig.DEFAULT_CODE_DENSITY
    private var decodeStacks1D: Int = BarcodeScannerAdditionalConfig.DEFAULT_DECODE_STACKS_1D
    private var initialScanDelayMs = 0L
    /**
     * Holds the newest detection in CAPTURED_IMAGE mode so pageSnapped can attach it to the saved
     * picture.
     */
    private var cachedBarcodeResult: BarcodeScanningResult? = null

    private val routerDelegate = RouterImpl()
    private fun startAutoCloseTimer() {
        // With autoCloseTimeInSeconds = 30 the coroutine waits 30000 ms and then reports a
        // timeout.
        if (autoCloseTimeInSeconds != 0 && autoCloseTimer == null) {
            autoCloseTimer = viewModelScope.launch {
                val timeoutInMillis =
                    TimeUnit.MILLISECONDS.convert(autoCloseTimeInSeconds.toLong(), TimeUnit.SECONDS)
                delay(timeoutInMillis)
                // A timeout navigates to SnappingTimeOut rather than the plain Cancel sent by the
                // cancel button.
                performCancel(isTimeout = true)
            }
        }
    }

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Set to autoStopOnSuccess when a barcode is found, so frames keep flowing when auto-stop is
     * off.
     */
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val autoSnapEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val barcodeFilter: MutableStateFlow<IBarcodeFilter> = MutableStateFlow(BarcodeFilter())

    private suspend fun handleSuccessDetect(barcodeScanningResult: BarcodeScanningResult) {
        // Empty results neither navigate nor reach the scanning session.
        if (barcodeScanningResult.barcodeItems.isEmpty()) {
            return
        }
        when(barcodeImageGenerationType) {
            BarcodeImageGenerationType.NONE -> {
                // In NONE mode auto-stop finishes with BarcodeScanned and no image names;
                // otherwise automatic selection sends the items with the automatic flag true, and
                // with both off the result only goes to the session.
                stopNewFrames.value = autoStopOnSuccess
                if (autoStopOnSuccess) {
                    navigate(
                        BarcodeNavigationEvents.BarcodeScanned(
                            barcodeScanningResult,
                            null,
                            null,
                            delayAfterScanMs
                        )
                    )
                } else if (automaticSelectionEnabled) {
                    navigate(
                        BarcodeNavigationEvents.BarcodesSelected(
                            barcodeScanningResult.barcodeItems,
                            true,
                            delayAfterScanMs
                        )
                    )
                }
            }

            BarcodeImageGenerationType.VIDEO_FRAME -> {
                stopNewFrames.value = autoStopOnSuccess
                // If the scanner supplied no preview frame, nothing navigates here, but the result
                // is still pushed below.
                val previewFrame = barcodeScanningResult.previewFrame
                if (previewFrame != null) {
                    savePreviewFrameAndFinish(barcodeScanningResult, previewFrame)
                }
            }

            BarcodeImageGenerationType.CAPTURED_IMAGE -> {
                // Each newer detection overwrites the cache, and navigation waits for pageSnapped.
                cachedBarcodeResult = barcodeScanningResult
            }

            else -> {}
        }
        // Every non-empty result reaches the session whatever the mode, after any navigate call
        // has returned.
        barcodeScanningSession.pushNewBarcodeScanningResult(barcodeScanningResult)
    }

    private suspend fun performCancel(isTimeout: Boolean) {
        navigate(if (isTimeout) BarcodeNavigationEvents.SnappingTimeOut else CommonNavigationEvent.Cancel)
    }

    private fun savePreviewFrameAndFinish(
        barcodeScanningResult: BarcodeScanningResult,
        bitmap: Bitmap
    ) {
        // Saving runs on the background dispatcher. The picture name goes in the fourth
        // BarcodeScanned slot, whereas pageSnapped uses the third slot. A failed save is only
        // logged, so no navigation happens.
        saveBarcodePreviewFrameUseCase.savePreviewFrame(bitmap)
            .flowOn(dispatchersProvider.background)
            .onEach { pictureName ->
                navigate(
                    BarcodeNavigationEvents.BarcodeScanned(
                        barcodeScanningResult,
                        null,
                        pictureName,
                        delayAfterScanMs
                    )
                )
            }
            .catch { e ->
                LoggerProvider.logger.logException(e)
            }
            .launchIn(viewModelScope)
    }

    override fun barcodeScanned(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>) {
        // Results arriving before onCameraOpened pass the check, since skipFramesUntil is still 0.
        viewModelScope.launch {
            // Frames are ignored until the initial scan delay has passed
            if (System.currentTimeMillis() > skipFramesUntil) {
                when (result) {
                    is FrameHandlerResult.Success -> {
                        // A success with a null value means nothing was decoded in that frame and
                        // is ignored.
                        result.value?.let {
                            handleSuccessDetect(it)
                        }
                    }

                    is FrameHandlerResult.Failure -> navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    override fun setMinimumTextLength(minimumTextLength: Int) {
        this.minimumTextLength = minimumTextLength
    }

    override fun setMaximumTextLength(maximumTextLength: Int) {
        this.maximumTextLength = maximumTextLength
    }

    override fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int) {
        this.minimum1DQuietZoneSize = minimum1DQuietZoneSize
    }

    /**
     * Called only from onCameraOpened, so it snapshots the field values at that moment.
     */
    private fun updateBarcodeScannerConfig() {
        scanner.modifyConfig {
            barcodeFormatsFilter?.let { setBarcodeFormats(it) }
            barcodeDocumentFormatsFilter?.let { setAcceptedDocumentFormats(it) }
            barcodeEngineMode?.let { setEngineMode(it) }
            // The additional config is rebuilt from all fields each time, in the constructor's
            // positional order, so reordering these arguments would swap settings.
            setAdditionalConfig(
                BarcodeScannerAdditionalConfig(
                    minimumTextLength,
                    maximumTextLength,
                    minimum1DQuietZoneSize,
                    gs1DecodingEnabled,
                    msiPlesseyChecksumAlgorithms,
                    stripCheckDigits,
                    lowPowerMode,
                    codeDensity,
                    decodeStacks1D
                )
            )

            when (barcodeImageGenerationType) {
                // NONE leaves the save-preview-frame setting as the scanner already has it.
                BarcodeImageGenerationType.NONE -> {

                }

                BarcodeImageGenerationType.VIDEO_FRAME -> {
                    setSaveCameraPreviewFrame(true)
                }

                BarcodeImageGenerationType.CAPTURED_IMAGE -> {
                    // Auto-snap switches on only after the initial scan delay, for example 500 ms
                    // after the camera opens, matching the frame skip window.
                    viewModelScope.launch {
                        delay(initialScanDelayMs)
                        autoSnapEnabled.value = true
                    }
                }
            }
        }
    }

    override fun pageSnapped(image: ByteArray, pageIndex: Int) {
        // New frames are stopped before the picture is saved, so later detections cannot replace
        // the cached result meanwhile.
        stopNewFrames.value = autoStopOnSuccess
        saveBarcodeTakenPictureUseCase.saveTakenPicture(image, pageIndex)
            .flowOn(dispatchersProvider.background)
            .onEach { pictureName ->
                cachedBarcodeResult?.let {
                    navigate(
                        BarcodeNavigationEvents.BarcodeScanned(
                            it,
                            pictureName,
                            null,
                            delayAfterScanMs
                        )
                    )
                }
            }
            .catch { e ->
                LoggerProvider.logger.logException(e)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Navigation state lives entirely in the RouterImpl delegate.
     */
    override val navEvents get() = routerDelegate.navEvents

    override suspend fun <T : Event> navigate(event: T) = routerDelegate.navigate(event)

    override fun onCameraOpened() {
        updateBarcodeScannerConfig()
        startAutoCloseTimer()
        // Opened at time 1000 with a 500 ms delay, frames are accepted only after 1500.
        skipFramesUntil = System.currentTimeMillis() + initialScanDelayMs
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            // A user cancel sends Cancel, unlike the timer's SnappingTimeOut.
            performCancel(isTimeout = false)
        }
    }

    override fun setDelayAfterScanMs(delayAfterScanMs: Long) {
        this.delayAfterScanMs = delayAfterScanMs
    }

    override fun onFlashClicked() {
        // Toggles the current flash state on each click.
        flash.value = !flash.value
    }

    override fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {
        viewModelScope.launch {
            // A tapped overlay barcode is sent alone with the automatic flag false, which
            // separates it from automatic selection.
            navigate(
                BarcodeNavigationEvents.BarcodesSelected(
                    listOf(barcodeItem),
                    false,
                    delayAfterScanMs,
                )
            )
        }
    }

    /**
     * Only lowers the camera-opened flag; the auto-close timer keeps running.
     */
    fun pause() {
        cameraOpened.value = false
    }

    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        this.barcodeFormatsFilter = barcodeFormats
    }

    override fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) {
        this.barcodeDocumentFormatsFilter = formats
    }

    override fun setEngineMode(engineMode: EngineMode) {
        this.barcodeEngineMode = engineMode
    }

    override fun setAutomaticSelectionEnabled(automaticSelectionEnabled: Boolean) {
        this.automaticSelectionEnabled = automaticSelectionEnabled
    }

    override fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        // Goes straight to the flow, so unlike the format filters it takes effect without
        // reopening the camera.
        this.barcodeFilter.value = barcodeFilter
    }

    /**
     * Seconds; read only when onCameraOpened starts the timer.
     */
    override fun setAutoCancelTimeout(autoCloseTimeInSeconds: Int) {
        this.autoCloseTimeInSeconds = autoCloseTimeInSeconds
    }

    override fun setAutoStopOnSuccess(autoStopOnSuccess: Boolean) {
        this.autoStopOnSuccess = autoStopOnSuccess
    }

    override fun setCodeDensity(codeDensity: BarcodeDensity) {
        this.codeDensity = codeDensity
    }

    override fun setDecodeStacks1D(decodeStacks1D: Int) {
        this.decodeStacks1D = decodeStacks1D
    }

    override fun setGs1DecodingEnabled(gs1DecodingEnabled: Boolean) {
        this.gs1DecodingEnabled = gs1DecodingEnabled
    }

    override fun setInitialScanDelayMs(initialScanDelayMs: Long) {
        this.initialScanDelayMs = initialScanDelayMs
    }

    override fun setLowPowerMode(lowPowerMode: Boolean) {
        this.lowPowerMode = lowPowerMode
    }

    override fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>) {
        this.msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms
    }

    override fun setStripCheckDigits(stripCheckDigits: Boolean) {
        this.stripCheckDigits = stripCheckDigits
    }

    /**
     * Read both when building the scanner config and for each detection.
     */
    fun setBarcodeImageGenerationType(barcodeImageGenerationType: BarcodeImageGenerationType) {
        this.barcodeImageGenerationType = barcodeImageGenerationType
    }

    fun setFlashEnabled(enabled: Boolean) {
        // Sets the flash state directly, unlike onFlashClicked, which toggles it.
        flash.value = enabled
    }
}
