package io.gallero.sdk.ocr.intelligence

import io.gallero.sdk.persistence.Page

/**
 * Input to intelligent OCR engine configuration:
 *
 * @property pages collection of [Page] objects
 */
data class OcrPagesInput(val pages: List<Page>) : OcrInput() {
    /**
     * This is read from the list each time, so an empty list gives 0.
     */
    override val size: Int
        get() = pages.size
}
