/*
 * Implements CheckRecognizer without any recognition. Each recognize variant calls
 * sapManager.checkFeature(SdkFeature.Check), ignores the returned value and returns null.
 * setAcceptedCheckStandards makes the same call and stores nothing, so any side effects of
 * checkFeature still happen on every call.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager
import io.gallero.sdk.check.entity.CheckRecognizerResult

import standards.CheckStandard

import license.SdkFeature

/**
 * [StubCheckRecognizer] only performs the license feature check of [CheckRecognizer]
 * and returns no results.
 */
internal class StubCheckRecognizer(private val sapManager: SapManager) : CheckRecognizer {

    /**
     * The feature check result is discarded, so the license state never changes the null return.
     */
    override fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean
    ): CheckRecognizerResult? {
        sapManager.checkFeature(SdkFeature.Check)
        return null
    }

    override fun recognizeBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckRecognizerResult? {
        sapManager.checkFeature(SdkFeature.Check)
        return null
    }

    override fun recognizeBitmap(image: Bitmap, orientation: Int): CheckRecognizerResult? {
        sapManager.checkFeature(SdkFeature.Check)
        return null
    }

    override fun recognizeJpeg(image: ByteArray, orientation: Int): CheckRecognizerResult? {
        sapManager.checkFeature(SdkFeature.Check)
        return null
    }

    override fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean
    ): CheckRecognizerResult? {
        sapManager.checkFeature(SdkFeature.Check)
        return null
    }

    /**
     * The standards are dropped, because no method here produces a result that could use them.
     */
    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<CheckStandard>) {
        sapManager.checkFeature(SdkFeature.Check)
    }

}
