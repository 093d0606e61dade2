/*
 * Satisfies OcrPerformer without recognizing anything: it always returns an empty Document with no
 * pages. When a SapManager is given, it still runs the OCR feature check but ignores the answer.
 */
package io.gallero.sdk.ocr.intelligence

import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult

import license.SdkFeature

class StubOcrPerformer @JvmOverloads constructor(
    val sapManager: SapManager? = null,
) : OcrPerformer {

    override fun recognize(): OcrResult {
        sapManager?.checkFeature(SdkFeature.OCR)
        return OcrResult(
            sandwichedPdfDocument = Document(),
            sandwichedPdfDocumentFile = null,
            ocrPages = arrayListOf(),
        )
    }
}
