/*
 * Builds a TextRecognizer for each TextRecognition entry point. The withPDF variants wrap a
 * SandwichingPdfOcrPerformer that receives the target document. The withoutPDF variants and
 * onBitmap wrap a SimpleOcrPerformer. Page lists, URI lists and single bitmaps are wrapped as
 * OcrPagesInput, OcrUrisInput and OcrBitmapInput, which is the type SimpleOcrPerformer dispatches
 * on. Every call creates a new performer from the shared constructor dependencies, so no
 * recognizer state is shared between calls.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.ocr.process.TextRecognizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor

class TextRecognizerFactory(
    private val sapManager: SapManager,
    private val pdfRenderer: OcrPdfRenderer,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val simpleComposer: SimpleComposer,
    private val blobStoreStrategy: BlobStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrSettings: OcrSettings,
    private val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
) : TextRecognition {

    /**
     * Only this performer receives pdfRenderer, documentStoreStrategy and simpleComposer. The blob
     * store, page file storage, file IO processor and binarizer are not passed to it.
     */
    override fun withPDF(
        document: Document,
        pages: List<Page>,
        languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                pdfRenderer = pdfRenderer,
                languages = languages,
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                document = document,

                input = OcrPagesInput(pages)
            )
        )
    }

    /**
     * Page images are resolved only when recognize() runs, preferring the processed document
     * image, and pages without an image file are skipped.
     */
    override fun withoutPDF(pages: List<Page>, languages: Set<Language>): TextRecognizer {
        return TextRecognizer(
            SimpleOcrPerformer(
                sapManager = sapManager,
                languages = languages,
                blobStoreStrategy = blobStoreStrategy,
                pageFileStorage = pageFileStorage,
                fileIOProcessor = fileIOProcessor,
                ocrSettings = ocrSettings,
                bitmapBinarizer = bitmapBinarizer,

                input = OcrPagesInput(pages)
            )
        )
    }

    /**
     * The encryptedInput flag travels inside OcrUrisInput together with the URIs.
     */
    override fun withPDF(
        document: Document,
        uris: List<Uri>,
        encryptedInput: Boolean,
        languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                pdfRenderer = pdfRenderer,
                languages = languages,
                documentStoreStrategy = documentStoreStrategy,
                simpleComposer = simpleComposer,
                ocrSettings = ocrSettings,
                document = document,

                input = OcrUrisInput(uris, encryptedInput)
            )
        )
    }

    /**
     * When encryptedInput is true, SimpleOcrPerformer decodes each file through fileIOProcessor;
     * otherwise it decodes with BitmapFactory.
     */
    override fun withoutPDF(
        uris: List<Uri>,
        encryptedInput: Boolean,
        languages: Set<Language>
    ): TextRecognizer {
        return TextRecognizer(
            SimpleOcrPerformer(
                sapManager = sapManager,
                languages = languages,
                blobStoreStrategy = blobStoreStrategy,
                pageFileStorage = pageFileStorage,
                fileIOProcessor = fileIOProcessor,
                ocrSettings = ocrSettings,
                bitmapBinarizer = bitmapBinarizer,

                input = OcrUrisInput(uris, encryptedInput)
            )
        )
    }

    /**
     * The bitmap is wrapped as passed. SimpleOcrPerformer binarizes it only when
     * ocrSettings.binarizeImage is set, and it does not recycle the bitmap.
     */
    override fun onBitmap(bitmap: Bitmap, languages: Set<Language>): TextRecognizer {
        return TextRecognizer(
            SimpleOcrPerformer(
                sapManager = sapManager,
                languages = languages,
                blobStoreStrategy = blobStoreStrategy,
                pageFileStorage = pageFileStorage,
                fileIOProcessor = fileIOProcessor,
                ocrSettings = ocrSettings,
                bitmapBinarizer = bitmapBinarizer,

                input = OcrBitmapInput(bitmap)
            )
        )
    }
}
