/*
 * Adapts the HICRecognizer to the HealthInsuranceCardScanner interface. The constructor resolves
 * the OCR blob directory from the BlobManager and builds the recognizer from it, turning an
 * IOException into EhicBlobRuntimeException so construction fails instead of producing a scanner
 * without its data. Each recognize method and clear forward directly to the one recognizer
 * instance.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.hicscanner.HICRecognizer
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ehic.EhicBlobRuntimeException

import java.io.IOException

internal class DefaultHealthInsuranceCardScanner(
    blobManager: BlobManager
) : HealthInsuranceCardScanner {

    private val recognizer: HICRecognizer
    private var ocrBlobsPath: String? = null

    init {
        try {
            ocrBlobsPath = blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            throw EhicBlobRuntimeException("HIC scanner OCR blob is not available.")
        }
        recognizer = HICRecognizer(ocrBlobsPath ?: "")
    }

    override fun clear() {
        recognizer.clear()
    }

    override fun recognizeJPEG(
        image: ByteArray,
        imageOrientationDegrees: Int,
    ): HealthInsuranceCardRecognitionResult? {
        return recognizer.recognizeJpeg(image, imageOrientationDegrees)
    }

    override fun recognizeBitmap(
        image: Bitmap,
        imageOrientationDegrees: Int,
    ): HealthInsuranceCardRecognitionResult? {
        return recognizer.recognizeBitmap(image, imageOrientationDegrees)
    }

    override fun recognizeNv21(
        image: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientationDegrees: Int,
    ): HealthInsuranceCardRecognitionResult? {
        return recognizer.recognizeNv21(image, imageWidth, imageHeight, imageOrientationDegrees)
    }

    override fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientationDegrees: Int,
        finderRect: Rect
    ): HealthInsuranceCardRecognitionResult? {
        // The recognizer takes the finder rectangle before the orientation, the reverse of this
        // method's parameter order.
        return recognizer.recognizeNv21InRect(image, imageWidth, imageHeight, finderRect, imageOrientationDegrees)
    }
}
