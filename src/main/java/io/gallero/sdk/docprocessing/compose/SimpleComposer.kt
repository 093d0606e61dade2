/*
 * Builds a PDF with one page per input image and writes it to the document's stored file.
 * composeDocument rejects a document whose size is above zero and sizes each page with PdfUtils
 * from the image bounds and the configured page size. It re-encodes PNG inputs to JPEG files in
 * the composer cache, writes the PDF, and then clears that cache.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.CameraImageFormat.JPG
import io.gallero.sdk.persistence.CameraImageFormat.PNG
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.process.PDFPageSize.FROM_IMAGE
import io.gallero.sdk.util.pdf.PdfUtils

import pdf.PdfWriter

import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * A simple composer that will compose a pdf for a single or multiple pages / images
 * Internally, this class UPDATES document files.
 */
class SimpleComposer(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val composerCache: ComposerCache,
    private val fileIOProcessor: FileIOProcessor
) : Composer {

    companion object {

        /**
         * Reads image bytes through the composer's FileIOProcessor when the flag is set, and
         * otherwise as a plain file stream; the composer is passed in because this lives in the
         * companion object.
         */
        private fun openPageStream(useFileIOProcessor: Boolean, composer: SimpleComposer, file: File): InputStream {
            return if (useFileIOProcessor) {
                val fileIoProcessor = composer.fileIOProcessor
                fileIoProcessor.openFileInputStream(file)
            } else {
                file.inputStream()
            }
        }
    }

    private fun readImageBounds(useFileIOProcessor: Boolean, image: File): Rect {
        val bounds = Rect()
        // With inJustDecodeBounds only the header is read, which fills outWidth and outHeight
        // without pixels, so a 1200x1600 image gives Rect(0, 0, 1200, 1600).
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        if (useFileIOProcessor) {
            fileIOProcessor.readImage(image, options)
        } else {
            BitmapFactory.decodeFile(image.path, options)
        }
        bounds.set(0, 0, options.outWidth, options.outHeight)
        return bounds
    }

    private fun findPageFile(page: Page): File {
        val documentFile =
            File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        val originalFile =
            File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path)

        return if (documentFile.exists()) {
            documentFile
        } else {
            originalFile
        }
    }

    private fun addPageToPdf(bounds: RectF, writer: PdfWriter, file: File, useFileIOProcessor: Boolean) {
        // Fractions are dropped when sizing the page, so bounds of 595.5 by 842.0 give a 595 by
        // 842 page that the image fills without rotation.
        val width = bounds.width().toInt()
        val height = bounds.height().toInt()
        writer.startPage(width, height)
        writer.drawImage(
            width = width,
            height = height,
            rotation = 0,
            file.path
        ) { imageFile ->
            SimpleComposer.openPageStream(useFileIOProcessor, this, imageFile)
        }
    }

    private fun writePdfToDocumentFile(document: Document, writer: PdfWriter) {
        val documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)

        // A null stream from FileIOProcessor means nothing is written and no error is raised.
        fileIOProcessor.openFileOutputStream(documentFile)?.use {
            writer.writeTo(it)
            it.flush()
        }
    }

    private fun addInputToPdf(writer: PdfWriter, input: PdfRendererInput, size: PDFPageSize = FROM_IMAGE) {
        when (input) {
            is PdfRendererPagesInput -> {
                // Stored pages are always read through FileIOProcessor, and URIs only when
                // inputEncrypted is set; URIs without a path are skipped.
                input.pages.forEach { page ->
                    addFileToPdf(findPageFile(page), true, size, writer)
                }
            }

            is PdfRendererUriInput -> {
                input.uris.forEach { uri ->
                    val pathString = uri.path

                    if (pathString != null) {
                        val file = File(pathString)
                        addFileToPdf(file, input.inputEncrypted, size, writer)
                    }
                }
            }
        }
    }

    private fun addFileToPdf(file: File, useFileIOProcessor: Boolean, size: PDFPageSize, writer: PdfWriter) {
        val outputImageBounds = PdfUtils.calculatePageBounds(size, readImageBounds(useFileIOProcessor, file), 0)

        // File.extension has no leading dot, so dots are stripped from the format extension before
        // this case-sensitive comparison.
        if (file.extension == PNG.formatExtension.replace(".", "")) {

            val cacheDirectory = composerCache.cacheDir
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs()
            }

            // Named after the source's base name, so two PNG inputs with the same base name write
            // to the same cache path.
            val cachedFile = File(cacheDirectory, file.nameWithoutExtension + JPG.formatExtension)

            val bitmap: Bitmap? = when (useFileIOProcessor) {
                true -> fileIOProcessor.readImage(file)
                false -> BitmapFactory.decodeFile(file.path)
            }
            // A PNG that cannot be decoded adds no page, so the PDF can have fewer pages than
            // inputs.
            if (bitmap != null) {

                fileIOProcessor.writeImage(bitmap, Bitmap.CompressFormat.JPEG, 100, cachedFile)

                // The JPEG copy was written by FileIOProcessor, so it is read back through it
                // whatever the input's flag was.
                addPageToPdf(outputImageBounds, writer, cachedFile, true)
            }
        } else {
            addPageToPdf(outputImageBounds, writer, file, useFileIOProcessor)
        }
    }

    override fun composeDocument(document: Document, input: PdfRendererInput, composerConfig: ComposerConfig) {
        // Matches the factory, which routes documents with a size above zero to the throwing
        // composer.
        if (document.size > 0) throw IOException("Document already exists")

        val writer = PdfWriter()

        // Any config other than PdfConfig, including the default, gives FROM_IMAGE sizing.
        val pdfPageSize = (composerConfig as? PdfConfig)?.pdfPageSize ?: FROM_IMAGE

        addInputToPdf(writer, input, pdfPageSize)
        writePdfToDocumentFile(document, writer)
        composerCache.clear()
    }
}
