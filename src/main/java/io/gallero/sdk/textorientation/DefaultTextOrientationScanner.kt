/*
 * Text orientation scanner backed by a native TextOrientationRecognizer, built once from the OCR
 * blobs directory that BlobManager provides. Both recognize calls forward their arguments
 * unchanged to that recognizer.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap

import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import io.gallero.textorientation.TextOrientationRecognizer
import io.gallero.textorientation.model.TextOrientation

import java.io.IOException

class DefaultTextOrientationScanner(
    blobManager: BlobManager
) : TextOrientationScanner {

    private val recognizer: TextOrientationRecognizer

    init {
        // An IOException while resolving the blobs directory becomes the unchecked
        // OcrBlobRuntimeException, so construction fails instead of yielding a scanner without a
        // recognizer.
        val ocrDirPath = try {
            blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR blob is not available.")
        }
        recognizer = TextOrientationRecognizer(ocrDirPath)
    }

    override fun recognizeBitmap(
        bitmap: Bitmap,
        requestedConfidence: Float
    ): TextOrientation {
        return recognizer.recognizeBitmap(
            bitmap,
            requestedConfidence
        )
    }

    override fun recognizeJPEG(
        jpeg: ByteArray,
        width: Int,
        height: Int,
        requestedConfidence: Float
    ): TextOrientation {
        return recognizer.recognizeJPEG(
            jpeg,
            width,
            height,
            requestedConfidence
        )
    }
}
