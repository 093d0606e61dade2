/*
 * Declares check recognition over NV21 preview frames, Bitmaps, JPEG bytes and BGR buffers, with
 * each method returning null when nothing is recognized. Only the NV21 methods can ask for the
 * image on success, and the finder variant takes an extra rectangle. The accepted check standards
 * are set separately and apply to later calls.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sdk.check.entity.CheckRecognizerResult

import standards.CheckStandard

/**
 * Performs check recognition on images, returning either a single result or null if no result was found.
 */
interface CheckRecognizer {
    fun recognize(nv21: ByteArray, width: Int, height: Int, orientation: Int, returnImageOnSuccess: Boolean = false): CheckRecognizerResult?
    fun recognizeBitmap(image: Bitmap, orientation: Int): CheckRecognizerResult?
    fun recognizeJpeg(image: ByteArray, orientation: Int): CheckRecognizerResult?
    fun recognizeBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckRecognizerResult?
    fun recognizeWithFinderOverlay(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect, returnImageOnSuccess: Boolean = false): CheckRecognizerResult?
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<CheckStandard>)
}
