// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.mcscanner

import android.graphics.Bitmap
import android.graphics.Rect

class MedicalCertificateRecognizer(private val ocrDirPath: String) {

    /** What the engine read from one certificate image. */
    class Result

    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int,
                      returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? =
        TODO("medical certificate engine")

    fun recognizeNv21InRect(nv21: ByteArray, width: Int, height: Int, orientation: Int,
                            returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean,
                            visibleRect: Rect): Result? =
        TODO("medical certificate engine")

    fun recognizeBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int, shouldCropDocument: Boolean,
                     returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? =
        TODO("medical certificate engine")

    fun recognizeBitmap(image: Bitmap, orientation: Int, shouldCropDocument: Boolean, returnCroppedDocument: Boolean,
                        recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? =
        TODO("medical certificate engine")

    fun recognizeJpeg(image: ByteArray, orientation: Int, shouldCropDocument: Boolean, returnCroppedDocument: Boolean,
                      recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? =
        TODO("medical certificate engine")
}
