package io.gallero.sdk.ocr.intelligence

import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.docprocessing.compose.PdfRendererUriInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.DocumentStoreStrategy

import java.io.IOException

import license.SdkFeature

/**
 * Recognizes the text of the input and writes it, over the page images, into the document's PDF.
 */
class SandwichingPdfOcrPerformer(
    private val sapManager: SapManager,
    private val pdfRenderer: OcrPdfRenderer,
    private val languages: Set<Language>,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val simpleComposer: SimpleComposer,
    private val ocrSettings: OcrSettings,
    private val document: Document,
    private val input: OcrInput,
) : OcrPerformer {

    /**
     * Without the OCR feature the result is empty. When reading or writing fails, the document is
     * written as a plain PDF (as OcrComposer does) and carries no text.
     */
    override fun recognize(): OcrResult {
        if (!sapManager.checkFeature(SdkFeature.OCR)) return OcrResult()
        val iterator = pdfRenderer.startRender(document, input, languages, ocrSettings)
        try {
            while (iterator.renderNextPage()) {
            }
            document.ocrText = iterator.detectedText
            document.ocrStatus = OcrStatus.DONE
        } catch (e: IOException) {
            simpleComposer.composeDocument(document, when (input) {
                is OcrUrisInput -> PdfRendererUriInput(input.uris, input.encryptedInput)
                is OcrPagesInput -> PdfRendererPagesInput(input.pages)
                is OcrBitmapInput -> throw e
            })
        } finally {
            iterator.recycle()
        }
        val file = documentStoreStrategy.getDocumentFile(document.id, document.name)
        return OcrResult(document, file, listOf(OcrResult.OCRPage(document.ocrText ?: "", emptyList(), emptyList(), emptyList())))
    }
}
