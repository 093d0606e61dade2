package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap

import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor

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

        fun renderNextPage(): Boolean

        fun recycle()
    }

    fun startRender(document: Document, input: OcrInput, languages: Set<Language>, ocrSettings: OcrSettings): RenderIterator =
        TODO("searchable PDF writing")
}
