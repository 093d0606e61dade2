/*
 * Adds OCR text to a document while composing it: composeDocument checks the OCR licence feature,
 * requires at least one language blob, renders pages through the OCR PDF renderer and stores the
 * detected text on the document. Control runs composeDocument, performOcr, startOcr, renderPages,
 * then applyOcrResult marks the document DONE. An IOException on this path hands the document to
 * the SimpleComposer instead, so it is still composed, only without OCR text.
 */
package io.gallero.sdk.ocr.process.compose

import android.os.SystemClock
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererInput
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.docprocessing.compose.PdfRendererUriInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.OcrBlobException
import io.gallero.sdk.ocr.intelligence.OcrInput
import io.gallero.sdk.ocr.intelligence.OcrPagesInput
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.OcrUrisInput
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.NoSuchPaddingException
import license.SdkFeature

/**
 * Composer implementation for OCR functionality.
 */
class OcrComposer internal constructor(
    private val blobManager: BlobManager,
    private val pdfRenderer: OcrPdfRenderer,
    private val simpleComposer: SimpleComposer,
    private val sapManager: SapManager,
    private val ocrSettings: OcrSettings
) : Composer {
    private val logger: Logger = LoggerProvider.logger

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    override fun composeDocument(
        document: Document,
        input: PdfRendererInput,
        config: ComposerConfig
    ) {
        // When the OCR feature is not licensed nothing is composed here at all, not even through
        // the simple fallback.
        if (!sapManager.checkFeature(SdkFeature.OCR)) return
        try {
            // elapsedRealtime is monotonic, so the subtraction in logTotalTime is not skewed by
            // wall-clock changes.
            val startTime = SystemClock.elapsedRealtime()
            val availableLanguages = blobManager.allLanguagesWithAvailableOcrBlobs
            // Stops before any rendering when no language blobs are installed, since recognition
            // needs at least one language.
            if (availableLanguages.isEmpty()) {
                logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                throw OcrBlobException("OCR languages blobs are not available")
            }
            // performOcr must finish before applyOcrResult; if rendering throws, the document's
            // status and text stay as they were.
            applyOcrResult(document, performOcr(document, input, availableLanguages))
            logTotalTime(document, startTime)
        } catch (ioException: IOException) {
            simpleComposer.composeDocument(document, input, config)
        }

    }

    private fun startOcr(
        document: Document,
        uris: PdfRendererInput,
        availableLanguages: Set<Language>
    ): String {
        logger.d("OCR", "Starting OCR with languages: $availableLanguages")
        return renderPages(document, uris, availableLanguages)
    }

    private fun renderPages(
        document: Document,
        uris: PdfRendererInput,
        availableLanguages: Set<Language>
    ): String {
        // Maps the renderer input type onto the matching OCR input, carrying the encryption flag
        // over for URI input.
        val ocrRendererInput: OcrInput = when (uris) {
            is PdfRendererPagesInput -> {
                OcrPagesInput(uris.pages)
            }
            is PdfRendererUriInput -> {
                OcrUrisInput(uris.uris, uris.inputEncrypted)
            }
            else -> {
                TODO()
            }
        }
        val iterator = pdfRenderer.startRender(document, ocrRendererInput, availableLanguages, ocrSettings)
        // The finally block recycles the iterator whether the loop completes or throws.
        try {
            while (iterator.renderNextPage()) {
                logger.d("OCR", "Page rendered: ${iterator.detectedText}")
            }
            // The returned text is whatever detectedText holds after renderNextPage reports no
            // further page.
            return iterator.detectedText
        } finally {
            iterator.recycle()
        }
    }

    /**
     * Sets status DONE and stores the text, then logs any language the renderer assigned.
     */
    private fun Document.updateDocument(ocrText: String?) {
        ocrStatus = OcrStatus.DONE
        this.ocrText = ocrText
        logDocumentLanguage(this)
    }

    private fun logDocumentLanguage(doc: Document) {
        if (doc.language != null)
            logger.d("OCR", "Document language assigned: ${doc.language?.ocrBlobLanguageTag}")
    }

    fun performOcr(
        document: Document,
        uris: PdfRendererInput,
        availableLanguages: Set<Language>
    ): String {
        return startOcr(document, uris, availableLanguages)
    }

    fun applyOcrResult(document: Document, ocrText: String) {
        document.updateDocument(ocrText)
    }

    fun logTotalTime(document: Document, startTime: Long) {
        // Timing is logged only when the document has a language; for example 2350 ms is logged as
        // 2.35 sec.
        if (document.language == null) {
            return
        }

        val actualOcrProcessingTime = SystemClock.elapsedRealtime() - startTime

        logger.d("OCR", "Ocr total: ${actualOcrProcessingTime / 1000f} sec")
    }
}
