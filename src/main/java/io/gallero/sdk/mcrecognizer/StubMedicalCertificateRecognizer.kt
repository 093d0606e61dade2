/*
 * Satisfies the recognizer interface without doing any recognition: each method may ask the
 * license manager about the medical certificate feature and then returns null. The answer from
 * checkFeature is ignored, so the result is null whether or not the feature is licensed, and a
 * null sapManager skips the query entirely.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect
import license.SdkFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

class StubMedicalCertificateRecognizer(private var sapManager: SapManager?): MedicalCertificateRecognizer {
    override fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult? {
        // With a null manager no check runs; the Boolean result is discarded either way.
        sapManager?.checkFeature(SdkFeature.MedicalCertRecognition)
        // The frame handler treats a null result as no recognition, so it dispatches no Success
        // for frames handled by this class.
        return null
    }

    override fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int,
                             recognizePatientInfo: Boolean, returnCroppedDocument: Boolean,
                             recognizeBarcode: Boolean, visibleRect: Rect
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkFeature(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int,
                                shouldCropDocument: Boolean, returnCroppedDocument: Boolean,
                                recognizePatientInfo: Boolean, recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResult? {
        sapManager?.checkFeature(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcBitmap(image: Bitmap, orientation: Int, shouldCropDocument: Boolean,
                                   returnCroppedDocument: Boolean, recognizePatientInfo: Boolean,
                                   recognizeBarcode: Boolean): MedicalCertificateRecognizerResult? {
        sapManager?.checkFeature(SdkFeature.MedicalCertRecognition)
        return null
    }

    override fun recognizeMcJpeg(image: ByteArray, orientation: Int, shouldCropDocument: Boolean,
                                 returnCroppedDocument: Boolean, recognizePatientInfo: Boolean,
                                 recognizeBarcode: Boolean): MedicalCertificateRecognizerResult? {
        // As in the other overloads, the JPEG bytes and flags are never read.
        sapManager?.checkFeature(SdkFeature.MedicalCertRecognition)
        return null
    }
}
