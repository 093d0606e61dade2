package io.gallero.sdk.ocr.intelligence

/**
 * Input to intelligent OCR engine configuration:
 */
sealed class OcrInput {
    /**
     * This is the number of images the input carries.
     */
    abstract val size: Int
}
