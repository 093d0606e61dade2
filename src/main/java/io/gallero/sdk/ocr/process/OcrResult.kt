/*
 * Holds one OCR run's outcome: an optional sandwiched PDF, as Document and File, plus per-page
 * text and block lists.
 */
package io.gallero.sdk.ocr.process

import io.gallero.sdk.entity.Document
import java.io.File

data class OcrResult(
    @JvmField val sandwichedPdfDocument: Document? = null,
    @JvmField val sandwichedPdfDocumentFile: File? = null,
    @JvmField val ocrPages: List<OCRPage> = emptyList()
) {
    /**
     * Holder of OCR results data
     *
     * @property text Recognized text
     */
    data class OCRPage(
        @JvmField val text: String,
        @JvmField val paragraphs: List<OcrResultBlock>,
        @JvmField val lines: List<OcrResultBlock>,
        @JvmField val words: List<OcrResultBlock>
    )

    /**
     * Joins page texts in list order with no separator, so "ab" and "cd" give "abcd".
     */
    val recognizedText: String
        get() = ocrPages.fold(StringBuilder()) { sb, page -> sb.append(page.text) }.toString()
}
