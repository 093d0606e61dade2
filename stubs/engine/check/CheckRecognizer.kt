// Native engine stand-in: the cheque engine. It reads no MICR line; it takes the largest area that
// stands out from the plain background (engine.Luma.regions) as the cheque, which succeeds when the
// area has a cheque's shape (at least twice as wide as high) and fails otherwise; a plain image
// gives no result. The cheque's fields are not read, so the document it returns has none, and its
// type "Check" names no standard: with accepted standards set, no cheque is accepted.
package io.gallero.check

import android.graphics.Bitmap
import android.graphics.Rect

import engine.Luma
import engine.bgrLuma
import engine.bitmapLuma
import engine.jpegLuma
import engine.nv21Luma

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument

class CheckRecognizer {

    /** What the engine read from one cheque image. */
    class Result(val status: CheckRecognizerStatus, val check: GenericDocument?)

    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): Result? =
        recognize(nv21Luma(nv21, width, height))

    fun recognizeBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): Result? =
        recognize(bgrLuma(bgr, width, height))

    fun recognizeBitmap(image: Bitmap, orientation: Int): Result? = recognize(bitmapLuma(image))

    fun recognizeJpeg(image: ByteArray, orientation: Int): Result? = jpegLuma(image)?.let { recognize(it) }

    fun recognizeNv21WithFinder(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): Result? =
        recognize(nv21Luma(nv21, width, height).crop(finderRect))

    private fun recognize(image: Luma): Result? {
        val cheque = image.regions().firstOrNull() ?: return null
        return if (cheque.width() >= 2 * cheque.height())
            Result(CheckRecognizerStatus.SUCCESS, GenericDocument(GenericDocument.Type("Check", "Check"), emptyList()))
        else Result(CheckRecognizerStatus.FAIL, null)
    }
}
