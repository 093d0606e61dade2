/*
 * Produces a one-page document by copying a single image file unchanged into the document's stored
 * file, overwriting any existing one. For a stored page it copies the processed DOCUMENT image
 * when that file exists, and otherwise the ORIGINAL. For URI input it copies the file at the URI's
 * path.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File

class JpegComposer (
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
) : Composer {

    private val logger = LoggerProvider.getLogger()

    private fun exportPageToDocumentFile(document: Document, page: Page) {
        val documentFile =
            File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        val originalFile =
            File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL)
                .path)

        val fileToExport = if (documentFile.exists()) {
            documentFile
        } else {
            originalFile
        }

        fileToExport.copyTo(documentStoreStrategy.getDocumentFile(document.id, document.name), overwrite = true)
    }

    override fun composeDocument(document: Document, input: PdfRendererInput, composerConfig: ComposerConfig) {
        // Any input count other than one throws before any file is touched, so two pages or an
        // empty list both fail here.
        if(input.getSize() != 1) throw IllegalArgumentException("Composer can only take 1 page")
        when(input) {
            is PdfRendererPagesInput -> {
                exportPageToDocumentFile(document, input.pages.first())
            }
            is PdfRendererUriInput -> {
                val documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
                val pathString = input.uris.first().path

                // A URI with no path is skipped without error, so no document file is written.
                if (pathString != null) {
                    File(pathString).copyTo(documentFile, overwrite = true)
                }
            }
        }
    }
}
