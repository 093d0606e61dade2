/*
 * Adapts the native io.gallero.check.CheckRecognizer to the CheckRecognizer interface. Every
 * native result is converted with toPublicResult using the current accepted standards. For the two
 * NV21 methods, a processed image is added only when the status is SUCCESS and the caller asked
 * for it. The plain method only rotates that image, while the finder method rotates and then crops
 * it to the finder's normalized corners.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.check.entity.toPublicResult
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation

import standards.CheckStandard

internal class DefaultCheckRecognizer(private val imageProcessor: ImageProcessor) : CheckRecognizer {

    /**
     * Each DefaultCheckRecognizer owns one native recognizer, and every method of this class calls
     * it.
     */
    private val checkRecognizer = io.gallero.check.CheckRecognizer()
    /**
     * The list is empty until setAcceptedCheckStandards is called, and every conversion reads its
     * current value.
     */
    private var acceptedCheckStandards: ArrayList<CheckStandard> = arrayListOf()

    override fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean,
    ): CheckRecognizerResult? {
        val checkResult = checkRecognizer.recognizeNv21(nv21, width, height, orientation)
        // ImageProcessor runs only when both conditions hold, and a null or unsuccessful result
        // gives a null image.
        val processedImage = if (checkResult?.status == CheckRecognizerStatus.SUCCESS && returnImageOnSuccess) {
            imageProcessor.processNv21(nv21, width, height, RotateOperation(orientation))
        } else null

        return checkResult?.toPublicResult(acceptedCheckStandards, processedImage)
    }

    override fun recognizeBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckRecognizerResult? {
        // The BGR, Bitmap and JPEG paths never attach a processed image.
        return checkRecognizer.recognizeBgr(bgr, width, height, orientation)?.toPublicResult(acceptedCheckStandards)
    }

    override fun recognizeBitmap(image: Bitmap, orientation: Int): CheckRecognizerResult? {
        return checkRecognizer.recognizeBitmap(image, orientation)?.toPublicResult(acceptedCheckStandards)
    }

    override fun recognizeJpeg(image: ByteArray, orientation: Int): CheckRecognizerResult? {
        return checkRecognizer.recognizeJpeg(image, orientation)?.toPublicResult(acceptedCheckStandards)
    }

    override fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean,
    ): CheckRecognizerResult? {
        // The native call gets finderRect unchanged, and toNormalizedCorners treats it as
        // coordinates in the rotated frame.
        val checkResult = checkRecognizer.recognizeNv21WithFinder(nv21, width, height, orientation, finderRect)
        val processedImage = if (checkResult?.status == CheckRecognizerStatus.SUCCESS && returnImageOnSuccess) {
            // The rotation is listed before the crop, so the normalized corners are read against
            // the rotated image.
            val corners = toNormalizedCorners(width, height, orientation, finderRect)
            imageProcessor.processNv21(
                nv21,
                width,
                height,
                listOf(RotateOperation(orientation), CropOperation(corners))
            )
        } else null

        return checkResult?.toPublicResult(acceptedCheckStandards, processedImage)
    }

    /**
     * Maps the finder rectangle to its four corner points, relative to the frame dimensions after rotation.
     */
    private fun toNormalizedCorners(
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
    ): ArrayList<PointF> {
        // frame dimensions after rotation
        val (tW, tH) = if (orientation == 90 || orientation == 270) height to width else width to height

        // normalize finderRect
        val normalizedFinderRect = RectF(
            finderRect.left / tW.toFloat(),
            finderRect.top / tH.toFloat(),
            finderRect.right / tW.toFloat(),
            finderRect.bottom / tH.toFloat(),
        )

        // Corners come in the order top-left, top-right, bottom-left, bottom-right. For example, a
        // 1920x1080 frame at orientation 90 gives tW=1080 and tH=1920, so a rect of
        // (108,192,972,1728) maps to 0.1, 0.1, 0.9 and 0.9. Any orientation other than 90 or 270
        // keeps width and height as they are.
        val inRect = PointF(normalizedFinderRect.left, normalizedFinderRect.top)
        val topRightRect = PointF(normalizedFinderRect.right, normalizedFinderRect.top)
        val bottomLeftRect = PointF(normalizedFinderRect.left, normalizedFinderRect.bottom)
        val outRect = PointF(normalizedFinderRect.right, normalizedFinderRect.bottom)

        return arrayListOf(inRect, topRightRect, bottomLeftRect, outRect)
    }

    /**
     * The caller's list is kept by reference, so later changes to it affect later conversions.
     */
    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<CheckStandard>) {
        this.acceptedCheckStandards = acceptedCheckStandards
    }

}
