/*
 * Wraps a native medical certificate recognizer, built once from the OCR blob directory path, and
 * offers NV21, BGR, Bitmap and JPEG entry points. Each one forwards its image and flags to the
 * matching native call. A null native result stays null, and any other result is converted through
 * toPublicResult, so callers only see public result types. Construction is the one step here that
 * can fail: if the blob directory cannot be resolved, no instance is created.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.mc.MedicalCertificateBlobRuntimeException
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.entity.toPublicResult
import java.io.IOException
import io.gallero.mcscanner.MedicalCertificateRecognizer as MCNativeRecognizer

/**
 * Default implementation of [MedicalCertificateRecognizer] recognition API.
 */
class DefaultMedicalCertificateRecognizer(blobManager: BlobManager) : MedicalCertificateRecognizer {

    // Native MC recognizer instance.
    private val recognizer = MCNativeRecognizer(
        try {
            // The path is read once, while the property initializer runs; later changes to the
            // blob directory do not reach this recognizer.
            blobManager.ocrBlobsDirectory.path
        } catch (e: IOException) {
            // The IOException becomes an unchecked SDK exception, so constructing this class
            // throws rather than yielding a recognizer without its OCR data.
            throw MedicalCertificateBlobRuntimeException("Medical Certificate recognizer OCR blob is not available.")
        }
    )

    override fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult? {
        // This short overload passes false for all three trailing boolean options.
        val res = recognizer.recognizeNv21(nv21, width, height, orientation, false, false, false)
        return if (res == null) null else toPublicResult(res)
    }

    override fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int,
                             recognizePatientInfo: Boolean, returnCroppedDocument: Boolean,
                             recognizeBarcode: Boolean, visibleRect: Rect
    ): MedicalCertificateRecognizerResult? {
        // The visible rectangle goes to the native side unchanged; the frame handler passes an
        // empty Rect when the frame has no visible area.
        val res = recognizer.recognizeNv21InRect(nv21, width, height, orientation,
            returnCroppedDocument, recognizePatientInfo, recognizeBarcode, visibleRect)
        return if (res == null) null else toPublicResult(res)
    }

    override fun recognizeMcBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int,
                                shouldCropDocument: Boolean, returnCroppedDocument: Boolean,
                                recognizePatientInfo: Boolean, recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        val res = recognizer.recognizeBgr(bgr, width, height, orientation,
            shouldCropDocument, returnCroppedDocument, recognizePatientInfo, recognizeBarcode)
        return if (res == null) null else toPublicResult(res)
    }

    override fun recognizeMcBitmap(image: Bitmap, orientation: Int, shouldCropDocument: Boolean,
                                   returnCroppedDocument: Boolean, recognizePatientInfo: Boolean,
                                   recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        // No width or height is passed, since the Bitmap carries its own size.
        val res = recognizer.recognizeBitmap(image, orientation, shouldCropDocument, returnCroppedDocument,
            recognizePatientInfo, recognizeBarcode)
        return if (res == null) null else toPublicResult(res)
    }

    override fun recognizeMcJpeg(image: ByteArray, orientation: Int, shouldCropDocument: Boolean,
                                 returnCroppedDocument: Boolean, recognizePatientInfo: Boolean,
                                 recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        // The input is encoded JPEG bytes, so the dimensions come from the data rather than from
        // parameters.
        val res = recognizer.recognizeJpeg(image, orientation, shouldCropDocument, returnCroppedDocument,
            recognizePatientInfo, recognizeBarcode)
        return if (res == null) null else toPublicResult(res)
    }

}
