/*
 * Adapts the SDK image processor to the OCR renderer's binarizer hook by applying a single
 * BINARIZED filter.
 */
package io.gallero.sdk.intelligence

import android.graphics.Bitmap

import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor

/**
 * Binarizes images for OCR with the SDK's image processor.
 */
class ImageProcessorBitmapBinarizer(private val imageProcessor: ImageProcessor) : OcrPdfRenderer.BitmapBinarizer {

    /**
     * useNativeMethod is ignored, and when the processor returns null the input bitmap comes back
     * unbinarized.
     */
    override fun binarizeBitmap(bitmap: Bitmap, useNativeMethod: Boolean): Bitmap =
        imageProcessor.processBitmap(bitmap, listOf(FilterOperation(ImageFilterType.BINARIZED))) ?: bitmap
}
