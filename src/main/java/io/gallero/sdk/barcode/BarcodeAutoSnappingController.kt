/*
 * Takes pictures automatically when barcodes are found. A result handler on the barcode frame
 * handler watches each Success and, while the camera is resumed, posts a snap to the main thread
 * once the sensitivity interval has passed since the last qualifying detection. The snapPending
 * flag lets only one snap wait at a time; it is cleared when a picture is taken or cancelled, the
 * camera pauses, or the controller is found disabled. An AutoSnappingCallback can claim the snap
 * so that no picture is requested here.
 */
package io.gallero.sdk.barcode

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class BarcodeAutoSnappingController(
    val cameraView: IGalleroCameraView,
    frameHandler: FrameHandler
) {
    interface AutoSnappingCallback {
        fun onAutoSnapping(): Boolean
    }

    companion object {
        internal const val MIN_SNAP_INTERVAL_MS = 1_000L
        internal const val MAX_SNAP_INTERVAL_MS = 3_000L

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetector: GalleroBarcodeDetector
        ): BarcodeAutoSnappingController {
            val frameHandler = cameraView.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
                ?: BarcodeDetectorFrameHandler(barcodeDetector)

            cameraView.addFrameHandler(frameHandler)
            return attach(cameraView, frameHandler)
        }

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
        ): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, barcodeDetectorFrameHandler)
        }

        /**
         * If the callback returns true, takePicture is not called and snapPending stays set, so no
         * new snap is scheduled until a taken or cancelled picture or a pause clears it.
         */
        private fun performAutoSnap(controller: BarcodeAutoSnappingController) {
            if (!controller.isEnabled) {
                controller.snapPending.set(false)
                return
            }

            val callback = controller.autoSnappingCallback
            if (callback == null || !callback.onAutoSnapping()) {
                controller.cameraView.takePicture(controller.legacyApi, true)
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val resumed = AtomicBoolean(false)
    private val snapPending = AtomicBoolean(false)
    /**
     * True below Android N (API 24); passed to takePicture as its first argument.
     */
    private val legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    var isEnabled = true

    private val snapRunnable = Runnable {
        performAutoSnap(this@BarcodeAutoSnappingController)
    }

    /**
     * The check-then-set keeps only one snap pending because it always runs on the main looper,
     * reached only through postSnap.
     */
    private fun scheduleSnap() {
        if (!snapPending.get()) {
            snapPending.set(true)
            mainHandler.post(snapRunnable)
        }
    }

    private val logger = LoggerProvider.getLogger()
    private val sensitivityIntervalMs = AtomicLong(MIN_SNAP_INTERVAL_MS)
    /**
     * Zero means no qualifying detection since construction or the last pause.
     */
    private var lastSnapTime = 0L

    var autoSnappingCallback: AutoSnappingCallback? = null
        set(value) {
            logger.logMethod()
            field = value
        }

    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()
        // Higher sensitivity gives a shorter interval: 0.75 becomes 0.25 × 3000 = 750 ms, 1 gives
        // 0 ms and 0 gives 3000 ms; values outside 0..1 are clamped first.
        val s = 1f - sensitivity.coerceIn(0f, 1f)
        sensitivityIntervalMs.set((s * MAX_SNAP_INTERVAL_MS).toLong())
    }

    private inner class DetectionResultHandler : BarcodeDetectorFrameHandler.ResultHandler {

        override fun handle(result: FrameHandlerResult<BarcodeScanningResult?, SdkLicenseError>): Boolean {
            logger.logMethod()

            when (result) {
                is FrameHandlerResult.Failure -> { }
                is FrameHandlerResult.Success -> {
                    val scanningResult = result.value

                    // With a 1000 ms interval and detections at 5000, 5600 and 6100 ms, the first
                    // only records its time, the second falls inside the interval and is ignored,
                    // and the third snaps and records 6100.
                    if (resumed.get()
                        && scanningResult != null
                        && scanningResult.barcodeItems.isNotEmpty()
                        && SystemClock.elapsedRealtime() - lastSnapTime > sensitivityIntervalMs.get()
                    ) {
                        if (lastSnapTime != 0L) {
                            // don't snap on the first detection
                            postSnap()
                        }
                        lastSnapTime = SystemClock.elapsedRealtime()
                    }
                }
            }

            // Always returns false, so this handler never contributes true to the frame handler's
            // combined result.
            return false
        }

        private fun postSnap() {
            // scheduleSnap itself posts snapRunnable, so the snap runs on a later main-thread
            // message than this one.
            mainHandler.post { scheduleSnap() }
        }
    }

    private inner class CameraStateObserver : CameraStateCallback {

        override fun onResume() {
            resumed.set(true)
        }

        override fun onPause() {
            resumed.set(false)
            snapPending.set(false)
            lastSnapTime = 0
        }
    }

    private inner class TakePictureObserver : CameraTakePictureCallback {

        override fun onTakePictureRequested() {
        }

        override fun onTakePictureCancelled() {
            // Passing null removes every pending post on this handler, including queued
            // snapRunnable and scheduleSnap messages.
            mainHandler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

    private inner class PictureTakenCallback : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            mainHandler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

    /**
     * Building through the public primary constructor alone adds no detection result handler, so
     * no snaps are triggered; the internal constructor adds one after this block.
     */
    init {
        cameraView.addFrameHandler(frameHandler)
        cameraView.addPictureCallback(PictureTakenCallback())
        cameraView.addCameraStateCallback(CameraStateObserver())
        cameraView.addTakePictureCallback(TakePictureObserver())
    }

    internal constructor(cameraView: IGalleroCameraView, barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler)
            : this(cameraView, barcodeDetectorFrameHandler as FrameHandler) {
        barcodeDetectorFrameHandler.addResultHandler(DetectionResultHandler())
    }
}
