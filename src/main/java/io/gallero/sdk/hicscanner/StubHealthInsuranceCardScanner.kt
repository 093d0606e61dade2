/*
 * Implements the health insurance card scanner without recognizing anything: every method only
 * asks the license manager whether EHIC recognition is enabled, discards the answer, and returns
 * null or nothing. With a null SapManager no check happens at all.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sap.SapManager

import license.SdkFeature

internal class StubHealthInsuranceCardScanner(private val sapManager: SapManager?) :
    HealthInsuranceCardScanner {

    override fun clear() {
        sapManager?.checkFeature(SdkFeature.EHICRecognition)
    }

    override fun recognizeJPEG(
        image: ByteArray,
        imageOrientationDegrees: Int,
    ): HealthInsuranceCardRecognitionResult? {
        // The check's result has no effect on the return value; null is returned either way.
        sapManager?.checkFeature(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeBitmap(
        image: Bitmap,
        imageOrientationDegrees: Int,
    ): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkFeature(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeNv21(
        image: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientationDegrees: Int,
    ): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkFeature(SdkFeature.EHICRecognition)
        return null
    }

    override fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        imageOrientationDegrees: Int,
        finderRect: Rect
    ): HealthInsuranceCardRecognitionResult? {
        sapManager?.checkFeature(SdkFeature.EHICRecognition)
        return null
    }

}
