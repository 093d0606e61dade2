/*
 * Declares a health insurance card recognizer that takes the image as JPEG bytes, a Bitmap or an
 * NV21 frame, together with its rotation in degrees. One NV21 variant also takes a finder rect,
 * and every entry point returns a nullable result.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult

interface HealthInsuranceCardScanner {

    fun clear()

    fun recognizeJPEG(image: ByteArray, imageOrientationDegrees: Int): HealthInsuranceCardRecognitionResult?

    fun recognizeBitmap(image: Bitmap, imageOrientationDegrees: Int): HealthInsuranceCardRecognitionResult?

    fun recognizeNv21(image: ByteArray, imageWidth: Int, imageHeight: Int, imageOrientationDegrees: Int): HealthInsuranceCardRecognitionResult?

    fun recognizeNv21WithFinderOverlay(image: ByteArray, imageWidth: Int, imageHeight: Int, imageOrientationDegrees: Int, finderRect: Rect): HealthInsuranceCardRecognitionResult?
}

