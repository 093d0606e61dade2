/*
 * Renders a searchable PDF page by page. startRender turns the input into lazy bitmap loaders,
 * sets up Tesseract for the chosen languages and a PdfWriter, and returns an iterator. Each
 * renderNextPage call runs OCR on one image and appends its text. It then writes the image to a
 * cache JPEG, embeds it and overlays each recognized word in its box. The call after the last page
 * writes the PDF and returns false. Callers loop until false and then call recycle.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI

import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.fileio.FileIOProcessor

import pdf.PdfWriter

import java.io.File
import java.io.IOException

/**
 * Writes a searchable PDF: each page's image with its recognized text laid over it.
 */
class OcrPdfRenderer(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val bitmapBinarizer: BitmapBinarizer,
    private val fileIOProcessor: FileIOProcessor,
    private val composerCache: ComposerCache,
) {
    /**
     * Makes the black-and-white image OCR reads.
     */
    interface BitmapBinarizer {
        fun binarizeBitmap(bitmap: Bitmap, useNativeMethod: Boolean): Bitmap
    }

    /**
     * Renders one page at a time; detectedText holds the text of the pages rendered so far.
     */
    interface RenderIterator {
        val detectedText: String

        /**
         * Returns true after a page is rendered and false once the PDF has been written.
         */
        fun renderNextPage(): Boolean

        fun recycle()
    }

    /**
     * Pages without an image file are left out. The PDF is written to the document's file once
     * the last page is rendered.
     */
    fun startRender(document: Document, input: OcrInput, languages: Set<Language>, ocrSettings: OcrSettings): RenderIterator {
        // Loaders are lambdas, so each image is decoded only when its page is rendered. For pages,
        // the DOCUMENT image is preferred and ORIGINAL is the fallback. URIs whose file does not
        // exist are filtered out here.
        val images: List<() -> Bitmap?> = when (input) {
            is OcrBitmapInput -> listOf { input.bitmap }
            is OcrPagesInput -> input.pages.map { page ->
                { pageFileStorage.getImage(page.pageId, PageFileType.DOCUMENT) ?: pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL) }
            }
            is OcrUrisInput -> input.uris.filter { File(it.path).exists() }.map { uri ->
                { if (input.encryptedInput) fileIOProcessor.readImage(uri) else BitmapFactory.decodeFile(uri.path) }
            }
        }
        val tessApi = TessBaseAPI()
        // Language codes are joined with '+', so two codes a and b give "a+b".
        tessApi.init(blobStoreStrategy.ocrDataDirectory.toString(), Language.languageCodes(languages).joinToString("+"))
        val writer = PdfWriter()
        return object : RenderIterator {
            private var rendered = 0
            override var detectedText = ""

            override fun renderNextPage(): Boolean {
                // rendered counts loaders consumed, skipped ones included, so reaching images.size
                // means every input is done.
                if (rendered == images.size) {
                    documentStoreStrategy.ensureDocumentDirectory(document.id)
                    fileIOProcessor.openFileOutputStream(documentStoreStrategy.getDocumentFile(document.id, document.name)).use { writer.writeTo(it) }
                    return false
                }
                // A null image skips the page by recursing, so a run of nulls nests that many
                // calls. rendered is incremented first, which makes the cache file name 1-based.
                val bitmap = images[rendered++]() ?: return renderNextPage()
                // Only the OCR input is binarized; the unbinarized bitmap is what goes into the
                // PDF and the cache JPEG.
                tessApi.setImage(if (ocrSettings.binarizeImage) bitmapBinarizer.binarizeBitmap(bitmap, useNativeMethod = true) else bitmap)
                detectedText += tessApi.utF8Text
                // For document id d, the second page becomes d_2.jpg in the composer cache
                // directory, which is created if missing.
                val imageFile = File(composerCache.cacheDir.apply { mkdirs() }, "${document.id}_$rendered.jpg")
                fileIOProcessor.writeImage(bitmap, Bitmap.CompressFormat.JPEG, 100, imageFile)
                writer.startPage(bitmap.width, bitmap.height)
                writer.drawImage(bitmap.width, bitmap.height, 0, imageFile.path) { fileIOProcessor.openFileInputStream(it) }
                // The words go over the image as an invisible text layer, each in its box.
                val words: ResultIterator = tessApi.resultIterator
                // The do-while reads the current word before calling next(), so the first word is
                // not skipped.
                words.begin()
                do {
                    val box = words.getBoundingBox(TessBaseAPI.PageIteratorLevel.RIL_WORD)
                    // Words with null text, or whose box does not have four values, are left out
                    // of the text layer.
                    words.getUTF8Text(TessBaseAPI.PageIteratorLevel.RIL_WORD)?.takeIf { box.size == 4 }
                        ?.let { writer.drawText(it, box[0], box[1], box[2], box[3]) }
                } while (words.next(TessBaseAPI.PageIteratorLevel.RIL_WORD))
                words.delete()
                return true
            }

            override fun recycle() {
                // Ends the Tesseract instance; renderNextPage must not be called after this.
                tessApi.end()
            }
        }
    }
}
