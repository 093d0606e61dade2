// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

class HICRecognizer(private val ocrDirPath: String) {

    fun clear() {
        TODO("health insurance card engine")
    }

    fun recognizeJpeg(jpeg: ByteArray, orientation: Int): HealthInsuranceCardRecognitionResult? =
        TODO("health insurance card engine")

    fun recognizeBitmap(bitmap: Bitmap, orientation: Int): HealthInsuranceCardRecognitionResult? =
        TODO("health insurance card engine")

    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): HealthInsuranceCardRecognitionResult? =
        TODO("health insurance card engine")

    fun recognizeNv21InRect(nv21: ByteArray, width: Int, height: Int, finderRect: Rect, orientation: Int): HealthInsuranceCardRecognitionResult? =
        TODO("health insurance card engine")
}
