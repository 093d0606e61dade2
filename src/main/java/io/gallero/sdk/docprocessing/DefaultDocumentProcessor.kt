/*
 * Turns a DocumentDraft into a stored document. It prepares the document's directory in the store,
 * composes the draft's pages with a composer chosen by the factory, and lets the monitor update
 * the document. It then returns the document, its pages and the file the store resolves for it.
 * Exceptions from composing propagate unchanged.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

import javax.crypto.NoSuchPaddingException

internal class DefaultDocumentProcessor(
    val documentStore: DocumentStoreStrategy,
    val composerFactory: ComposerFactory,
    val processorMonitor: ProcessorMonitor<Document>,
) : DocumentProcessor {

    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    /**
     * The directory is prepared before composing. The factory picks the composer per document, and
     * the log records which implementation was chosen.
     */
    private fun composeDocument(document: Document, pages: List<Page>, size: PDFPageSize) {
        documentStore.ensureDocumentDirectory(document.id)
        val composer = composerFactory.composerForDocument(document)
        logger.d("Processing", "(${document.name}) Using composer: ${composer::class.java.simpleName}")
        composer.composeDocument(document, PdfRendererPagesInput(pages), PdfConfig(size))
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    override fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult {
        val document = documentDraft.document

        // Composition runs first, so onProcessed sees the stored files as they stand afterwards.
        // If composing throws, the monitor is not called and nothing is returned.
        composeDocument(document, documentDraft.pages, documentDraft.pageSize)

        processorMonitor.onProcessed(document)
        // documentFile is resolved from the store by id and name. The pages are passed through
        // from the draft unchanged.
        return DocumentProcessingResult(
                document = document,
                pages = documentDraft.pages,
                documentFile = documentStore.getDocumentFile(document.id, document.name)
        )
    }
}
