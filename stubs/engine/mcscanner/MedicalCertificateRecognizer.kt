// Native engine stand-in: the medical certificate engine. It reads no form fields, checkboxes or
// barcode; it takes the largest area that stands out from the plain background (engine.Luma.regions)
// as the form, recognized when the area has the landscape A6 form's shape (width over height between
// 1.2 and 1.7) and not otherwise; a plain image gives no result.
package io.gallero.mcscanner

import android.graphics.Bitmap
import android.graphics.Rect

import engine.Luma
import engine.bgrLuma
import engine.bitmapLuma
import engine.jpegLuma
import engine.nv21Luma

class MedicalCertificateRecognizer(private val ocrDirPath: String) {

    /** What the engine read from one certificate image. */
    class Result(val recognitionSuccessful: Boolean)

    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int,
                      returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? =
        recognize(nv21Luma(nv21, width, height))

    fun recognizeNv21InRect(nv21: ByteArray, width: Int, height: Int, orientation: Int,
                            returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean,
                            visibleRect: Rect): Result? =
        recognize(nv21Luma(nv21, width, height).crop(visibleRect))

    fun recognizeBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int, shouldCropDocument: Boolean,
                     returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? =
        recognize(bgrLuma(bgr, width, height))

    fun recognizeBitmap(image: Bitmap, orientation: Int, shouldCropDocument: Boolean, returnCroppedDocument: Boolean,
                        recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? = recognize(bitmapLuma(image))

    fun recognizeJpeg(image: ByteArray, orientation: Int, shouldCropDocument: Boolean, returnCroppedDocument: Boolean,
                      recognizePatientInfo: Boolean, recognizeBarcode: Boolean): Result? =
        jpegLuma(image)?.let { recognize(it) }

    private fun recognize(image: Luma): Result? {
        val form = image.regions().firstOrNull() ?: return null
        return Result(form.width() * 10 in form.height() * 12..form.height() * 17)
    }
}
