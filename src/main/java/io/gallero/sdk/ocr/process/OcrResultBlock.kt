package io.gallero.sdk.ocr.process

import android.graphics.Rect
import android.graphics.RectF

/**
 * Represents a specific block of OCR recognition result.
 *
 * The block coordinates are calculated according to the original image frame.
 *
 * @property text Recognized text
 * @property boundingBox RectF containing space occupied by the block on the original image
 * @property confidenceValue Confidence value of ocr process for a specific block
 * @property boundingBoxWithImageSize Rect containing space occupied by the block on the image with the specified imageSize
 * @property blockType OcrResultBlock type. This field should be used to identify the type of OCR result block
 */

data class OcrResultBlock(
    @JvmField val text: String,
    @JvmField val boundingBox: RectF,
    @JvmField val boundingBoxWithImageSize: Rect,
    @JvmField val confidenceValue: Float,
    @JvmField val blockType: OcrResultBlockType
) {
    enum class OcrResultBlockType {
        /**
         * Declaration order fixes the ordinal values, so reordering these constants changes
         * ordinal() and compareTo results for any code relying on them.
         */
        PARAGRAPH, LINE, WORD
    }
}
