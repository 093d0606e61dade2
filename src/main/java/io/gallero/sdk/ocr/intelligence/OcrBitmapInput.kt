package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap

/**
 * Input to OCR engine configuration:
 *
 * @property bitmap [Bitmap] object
 */
data class OcrBitmapInput(val bitmap: Bitmap) : OcrInput() {
    /**
     * A bitmap input always holds exactly one image.
     */
    override val size: Int = 1
}
