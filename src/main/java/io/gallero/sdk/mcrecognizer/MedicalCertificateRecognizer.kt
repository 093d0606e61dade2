/*
 * Declares how a medical certificate is recognized from an NV21 frame, BGR bytes, a Bitmap or JPEG
 * bytes. The boolean arguments choose whether to crop the document, return the crop, and read
 * patient info and barcodes. Every call returns a nullable result.
 */
package io.gallero.sdk.mcrecognizer

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult

interface MedicalCertificateRecognizer {

    /**
     * The shortest overload takes only the frame and its geometry, with no flags and no visible
     * rect.
     */
    fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult?

    fun recognizeMc(nv21: ByteArray, width: Int, height: Int, orientation: Int, recognizePatientInfo: Boolean, returnCroppedDocument: Boolean, recognizeBarcode: Boolean, visibleRect: Rect): MedicalCertificateRecognizerResult?

    fun recognizeMcBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int, shouldCropDocument: Boolean, returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): MedicalCertificateRecognizerResult?

    fun recognizeMcBitmap(image: Bitmap, orientation: Int, shouldCropDocument: Boolean, returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): MedicalCertificateRecognizerResult?

    fun recognizeMcJpeg(image: ByteArray, orientation: Int, shouldCropDocument: Boolean, returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): MedicalCertificateRecognizerResult?
}

