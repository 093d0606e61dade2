// Native engine stand-in: the health insurance card engine. It reads no card fields; it takes the
// largest area that stands out from the plain background (engine.Luma.regions) as the card, which is
// recognized when the area has the ID-1 card shape (width over height between 1.4 and 1.8); any other
// image, a plain one included, gives FAILED_DETECTION.
package io.gallero.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect

import engine.Luma
import engine.bitmapLuma
import engine.jpegLuma
import engine.nv21Luma

import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

class HICRecognizer(private val ocrDirPath: String) {

    /** The engine keeps nothing between frames. */
    fun clear() {}

    fun recognizeJpeg(jpeg: ByteArray, orientation: Int): HealthInsuranceCardRecognitionResult? =
        jpegLuma(jpeg)?.let { recognize(it) }

    fun recognizeBitmap(bitmap: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? =
        recognize(bitmapLuma(bitmap))

    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? =
        recognize(nv21Luma(nv21, width, height))

    fun recognizeNv21InRect(nv21: ByteArray, width: Int, height: Int, finderRect: Rect, orientation: Int): HealthInsuranceCardRecognitionResult? =
        recognize(nv21Luma(nv21, width, height).crop(finderRect))

    private fun recognize(image: Luma): HealthInsuranceCardRecognitionResult {
        val card = image.regions().firstOrNull()
        val isCard = card != null && card.width() * 10 in card.height() * 14..card.height() * 18
        return HealthInsuranceCardRecognitionResult(
            if (isCard) HealthInsuranceCardDetectionStatus.SUCCESS else HealthInsuranceCardDetectionStatus.FAILED_DETECTION)
    }
}
