/*
 * Converts a captured camera image to JPEG bytes on whatever thread runs it, then hands either the
 * bytes with the image's rotation or a classified error to a callback through the given executor.
 * run closes the image after conversion and maps IOException and codec failures to SaveError
 * values. It notifies at most once, and drops the result when the executor is shut down or
 * terminated.
 */
package io.gallero.sdk.ui.camera

import androidx.camera.core.ImageProxy
import io.gallero.sdk.exceptions.camera.CodecFailedException
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import java.io.IOException
import java.util.concurrent.ExecutorService

/**
 * Helper class that converts an [image] to a JPEG [ByteArray] and reports the result on the [executor]
 */
class JPEGImageSaver(
    private val image: ImageProxy,
    private val executor: ExecutorService,
    val callback: OnImageProcessedCallback
) : Runnable {

    override fun run() {
        var errorType: SaveError? = null
        var errorMessage: String? = null
        var jpeg: ByteArray? = null
        var exception: Throwable? = null
        try {
            // use closes the ImageProxy even when conversion throws.
            image.use {
                jpeg = CameraImageUtils.imageToJpegByteArray(it)
            }
        } catch (e: IOException) {
            // Any other exception type is not caught here and leaves run without a notification.
            errorType = SaveError.FILE_IO_FAILED
            errorMessage = "Failed to write or close the file"
            exception = e
        } catch (e: CodecFailedException) {
            // A decode failure is reported as CROP_FAILED.
            when (e.failureType) {
                CodecFailedException.FailureType.ENCODE_FAILED -> {
                    errorType = SaveError.ENCODE_FAILED
                    errorMessage = "Failed to encode mImage"
                }
                CodecFailedException.FailureType.DECODE_FAILED -> {
                    errorType = SaveError.CROP_FAILED
                    errorMessage = "Failed to crop mImage"
                }
                else -> {
                    errorType = SaveError.UNKNOWN
                    errorMessage = "Failed to transcode mImage"
                }
            }
            exception = e
        }

        // An error takes precedence; bytes are only sent when no exception was caught.
        if (errorType != null) {
            notifyError(errorType, errorMessage, exception)
        } else {
            jpeg?.let {
                // The rotation travels with the bytes so the receiver can orient the JPEG.
                notifyImageSaved(it, image.imageInfo.rotationDegrees)
            }
        }
    }

    enum class SaveError {
        FILE_IO_FAILED, ENCODE_FAILED, CROP_FAILED, UNKNOWN
    }

    private fun notifyError(error: SaveError, message: String?, thr: Throwable?) {
        // A shut-down executor would reject the task, so the notification is skipped instead.
        if (!executor.isShutdown && !executor.isTerminated) {
            executor.execute {
                callback.onError(error, message, thr)
            }
        }
    }

    private fun notifyImageSaved(jpeg: ByteArray, angle: Int) {
        // Same guard as notifyError: after shutdown the JPEG bytes are discarded.
        if (!executor.isShutdown && !executor.isTerminated) {
            executor.execute {
                callback.onImageSaved(jpeg, angle)
            }
        }
    }

    /**
     * Callback for when [JPEGImageSaver] finishes saving an image.
     */
    interface OnImageProcessedCallback {
        fun onImageSaved(jpeg: ByteArray, angle: Int)
        fun onError(error: SaveError, message: String?, thr: Throwable?)
    }
}
