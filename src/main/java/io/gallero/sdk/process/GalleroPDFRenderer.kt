/*
 * Builds PDF files from image URIs or from captured pages, and returns the stored file, or null
 * when the PDFCreation feature check fails. For image input, content URIs are first copied into
 * randomly named JPEG files in a cache subdirectory. These are joined with the file URIs, resolved
 * to file paths and passed to the composer with a freshly named Document, and the copies are
 * deleted afterwards. For page input, the pages are wrapped in a draft, extracted and processed,
 * and the result's thumbnail is removed.
 */
package io.gallero.sdk.process

import android.content.Context
import android.net.Uri
import license.SdkFeature
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererUriInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

class GalleroPDFRenderer(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val documentDraftExtractor: DocumentDraftExtractor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val documentProcessor: DocumentProcessor,
    private val simpleComposer: SimpleComposer,
    private val cleaner: Cleaner,
    private val sapManager: SapManager
) : PDFRenderer {

    /**
     * Copies the data of each content-scheme URI into a new random-named .jpg in the external
     * cache subdirectory and returns those files in input order. Other schemes are skipped here,
     * and a URI with no scheme throws because of the non-null assertion.
     */
    private fun getFilesFromContentUri(imageFileUris: List<Uri>): List<File> {
        return imageFileUris
            .filter { uri ->
                uri.scheme!!.startsWith("content")
            }
            .map { uri ->
                val inputStream = context.contentResolver.openInputStream(uri)
                    ?: throw IOException("Can't get input stream from content uri ${uri.path}")
                val tempImageFile = File(
                    FileUtils.getExternalCacheDirOrShowError(context, CACHE_DIR),
                    UUID.randomUUID().toString() + ".jpg"
                )
                val outputStream = fileIOProcessor.openFileOutputStream(tempImageFile)
                    ?: throw IOException("Can't create output stream for temporary image file ${tempImageFile.path}")

                // use closes the input stream, and saveStreamToFile closes the output stream, so
                // both are released even when the copy throws.
                inputStream.use { saveStreamToFile(outputStream, it) }
                tempImageFile
            }
    }

    /**
     * The whole source is read into memory with readBytes before writing, so memory use grows with
     * the image size.
     */
    private fun saveStreamToFile(
        targetFileOutputStream: OutputStream,
        sourceStream: InputStream
    ) {
        targetFileOutputStream.use { stream ->
            stream.write(sourceStream.readBytes())
        }
    }

    override fun renderDocumentFromImages(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pageSize: PDFPageSize
    ): File? {
        if (!sapManager.checkFeature(SdkFeature.PDFCreation)) return null

        val tempFiles = getFilesFromContentUri(imageFileUris)
        val fromFiles = tempFiles.map { Uri.fromFile(it) }
        // The copied content files come first, then the file URIs. For input [file A, content B]
        // the pages come out as B, A, and URIs of any other scheme get no page.
        val fileUris = imageFileUris
            .filter { uri ->
                uri.scheme!!.startsWith("file")
            }

        val uris = fromFiles + fileUris

        val document = Document()
        // The same random name serves as id and name, and getDocumentFile later locates the stored
        // PDF by these two values.
        val documentName = "${UUID.randomUUID()}.pdf"
        document.id = documentName
        document.name = documentName
        document.pagesCount = uris.size

        val convertedUris = uris.map { uri ->
            val path = FileChooserUtils.getPath(context, uri)
            Uri.fromFile(File(path))
        }

        try {
            simpleComposer.composeDocument(document=document, input=PdfRendererUriInput(convertedUris, sourceFilesEncrypted), composerConfig=PdfConfig(pdfPageSize=pageSize))
        } finally {
            // The finally block runs even when composing throws, so the temporary copies are
            // removed while the exception still propagates.
            tempFiles.forEach { it.delete() }
        }
        return documentStoreStrategy.getDocumentFile(document.id, document.name)
    }

    override fun renderDocumentFromPages(pages: List<Page>, pageSize: PDFPageSize): File? {
        if (!sapManager.checkFeature(SdkFeature.PDFCreation)) return null
        val draft = SnappingDraft(ArrayList(pages))
        draft.documentName = UUID.randomUUID().toString()
        val extractedDraft = documentDraftExtractor.extract(draft)
        // Only the first extracted draft is processed, and an empty extraction result throws
        // IndexOutOfBoundsException here.
        val draftForProcessing = extractedDraft[0]
        draftForProcessing.pageSize = pageSize
        val result = documentProcessor.processDocument(draftForProcessing)
        // The thumbnail is cleaned up only when processing returned a result. A null result makes
        // the method return null.
        result?.let {
            cleaner.cleanUpDocumentThumbnail(it.document)
        }
        return result?.documentFile
    }

    companion object {
        private const val CACHE_DIR = "galleroPdfRenderer" // Subdirectory of the external cache dir for temporary image files.
    }
}
