package io.gallero.sdk.licenseplate

import android.view.View
import io.gallero.sap.SapManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import license.SdkFeature

/**
 * A frame handler for [LicensePlateScanner]. Once attached, it reads the text in each frame's finder
 * with a text recognizer filtering for plates by the scanner's strategy, queues the reading in the
 * scanner and hands the scan result to its [ResultHandler]s.
 */
class LicensePlateScannerFrameHandler(
    private val scanner: LicensePlateScanner,
    private val textRecognizer: GenericTextRecognizer,
) : FrameHandler {

    interface ResultHandler : BaseResultHandler<LicensePlateScanResult, SdkLicenseError>

    private val resultHandlers = mutableSetOf<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private var enabled = true

    /** While disabled, frames are skipped without reading them. */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(resultHandler) }
    }

    private fun dispatchResult(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean =
        synchronized(resultHandlers) { resultHandlers.fold(false) { stop, handler -> handler.handle(result) || stop } }

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        if (!enabled) return false
        // Without the feature, handlers receive the licence status and the frame is not read.
        if (!sapManager.checkFeature(SdkFeature.FeatureLicensePlateScanning)) {
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseInfo.status)))
            return false
        }
        textRecognizer.textFilterStrategy = when (scanner.scanStrategy) {
            LicensePlateScanStrategy.Classic -> TextFilterStrategy.LicensePlateClassic
            LicensePlateScanStrategy.ML -> TextFilterStrategy.LicensePlateML
        }
        val text = textRecognizer.scanNv21(
            previewFrame.frame, previewFrame.width, previewFrame.height,
            previewFrame.frameOrientation, previewFrame.finderRect
        )?.rawText ?: return false
        val result = scanner.scanText(text) ?: return false
        return dispatchResult(FrameHandlerResult.Success(result))
    }

    companion object {
        /** Reads the frames of the camera view with the SDK's text recognizer. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, licensePlateScanner: LicensePlateScanner) =
            LicensePlateScannerFrameHandler(
                licensePlateScanner,
                GalleroSDK((cameraView as View).context).createGenericTextRecognizer()
            ).apply { cameraView.addFrameHandler(this) }
    }
}
