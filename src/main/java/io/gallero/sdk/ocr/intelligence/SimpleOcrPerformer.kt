/*
 * Runs Tesseract OCR on a single bitmap, on stored pages or on image files given by URI, and
 * returns each recognized page as text plus paragraph, line and word blocks. The chain runs
 * recognize, which checks the OCR feature and times the run, then recognizeWithLogging and
 * performOcr, which creates the engine and dispatches on the input type. Each per-input method
 * sets one image at a time on the same engine and converts the engine's state with toOcrPage. Each
 * per-input method then ends the engine in a finally block. No PDF is produced here.
 */
package io.gallero.sdk.ocr.intelligence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.text.TextUtils

import com.googlecode.leptonica.android.Pix
import com.googlecode.tesseract.android.ResultIterator
import com.googlecode.tesseract.android.TessBaseAPI

import io.gallero.sap.SapManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.process.OcrPerformer
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.OcrResult.OCRPage
import io.gallero.sdk.ocr.process.OcrResultBlock
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

import license.SdkFeature

/**
 * The input and languages are fixed at construction; recognize() passes exactly these fields to
 * performOcr, so one instance describes one OCR job.
 */
class SimpleOcrPerformer(
    val sapManager: SapManager,
    val languages: Set<Language>,
    val blobStoreStrategy: BlobStoreStrategy,
    val pageFileStorage: PageFileStorage,
    val fileIOProcessor: FileIOProcessor,
    val ocrSettings: OcrSettings,
    val bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,

    val input: OcrInput,
) : OcrPerformer {

    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Language codes are joined with "+", so ["eng", "deu"] becomes "eng+deu", and trained data is
     * read from the blob store's OCR directory. If init fails, end() releases the native engine
     * before the IOException is thrown; recognize() turns that exception into an empty result.
     * PSM_AUTO_OSD selects automatic page segmentation with orientation and script detection.
     */
    fun createTessApi(languages: List<String>): TessBaseAPI {
        val tessApi = TessBaseAPI()
        if (!tessApi.init(blobStoreStrategy.ocrDataDirectory.toString(), TextUtils.join("+", languages))) {
            tessApi.end()
            throw IOException("Cannot initialise OCR engine.")
        }
        tessApi.pageSegMode = TessBaseAPI.PageSegMode.PSM_AUTO_OSD
        return tessApi
    }

    /**
     * setImage must have been called first. Each of the three collectBlocks calls walks a new
     * result iterator at its own level, so the same recognized page yields separate paragraph,
     * line and word lists.
     */
    fun TessBaseAPI.toOcrPage(): OCRPage {
        val text = this.utF8Text
        val paragraphs = this.collectBlocks(TessBaseAPI.PageIteratorLevel.RIL_PARA, OcrResultBlock.OcrResultBlockType.PARAGRAPH)
        val lines = this.collectBlocks(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, OcrResultBlock.OcrResultBlockType.LINE)
        val words = this.collectBlocks(TessBaseAPI.PageIteratorLevel.RIL_WORD, OcrResultBlock.OcrResultBlockType.WORD)
        return OCRPage(text, paragraphs, lines, words)
    }

    /**
     * Pixel coordinates come straight from the iterator. The normalized box divides them by the
     * thresholded image size: a box of (50, 100, 250, 140) on a 1000x2000 image becomes (0.05,
     * 0.05, 0.25, 0.07). If the box does not have four values, both boxes stay empty. If there is
     * no thresholded image, only the normalized box stays empty.
     */
    fun ResultIterator.toResultBlock(
        level: Int,
        cropBitmap: Pix?,
        blockType: OcrResultBlock.OcrResultBlockType
    ): OcrResultBlock {
        // A null text at this level is stored as an empty string, so blocks never carry null text.
        val text = this.getUTF8Text(level) ?: ""
        val box = this.getBoundingBox(level)
        var realBox = Rect()
        var realNormalizedBox = RectF()
        if (box.size == 4) {
            realBox = Rect(box[0], box[1], box[2], box[3])
            // Normalized box is relative to the size of the thresholded image
            cropBitmap?.let {
                realNormalizedBox = RectF(
                    box[0].toFloat() / cropBitmap.width,
                    box[1].toFloat() / cropBitmap.height,
                    box[2].toFloat() / cropBitmap.width,
                    box[3].toFloat() / cropBitmap.height
                )
            }
        }
        return OcrResultBlock(
            text = text,
            boundingBox = realNormalizedBox,
            boundingBoxWithImageSize = realBox,
            confidenceValue = this.confidence(level),
            blockType = blockType
        )
    }

    // Prefers the processed document image and falls back to the original one
    fun resolvePageFile(page: Page): File {
        val doc = File(
            pageFileStorage.getImageURI(
                pageId = page.pageId,
                type = PageFileStorage.PageFileType.DOCUMENT
            ).path
        )
        val orig = File(
            pageFileStorage.getImageURI(
                pageId = page.pageId,
                type = PageFileStorage.PageFileType.ORIGINAL
            ).path
        )
        // The ORIGINAL path is returned even when that file is missing too, so callers must check
        // existence themselves.
        return if (!doc.exists()) {
            orig;
        } else {
            doc;
        }
    }

    /**
     * The thresholded image is fetched only to normalize box coordinates. Because of the do-while
     * loop, the iterator's first position is always converted before next() is asked. The finally
     * block deletes the native iterator and recycles the Pix even if a conversion throws.
     */
    fun TessBaseAPI.collectBlocks(
        level: Int,
        blockType: OcrResultBlock.OcrResultBlockType
    ): List<OcrResultBlock> {
        val blocks = mutableListOf<OcrResultBlock>()
        val cropBitmap: Pix? = this.thresholdedImage
        val resultIterator: ResultIterator = this.resultIterator
        resultIterator.begin()
        try {
            do {
                blocks.add(resultIterator.toResultBlock(level, cropBitmap, blockType))
            } while (resultIterator.next(level))
        } finally {
            resultIterator.delete()
            cropBitmap?.recycle()
        }
        return blocks
    }

    /**
     * A new engine is created on every call, and each branch ends it. The result carries a fresh
     * empty Document and no file, because this performer never builds a PDF.
     */
    fun performOcr(input: OcrInput, languages: Set<Language>): OcrResult {
        val tessApi = createTessApi(Language.languageCodes(languages))
        val pages: List<OCRPage> = when (input) {
            is OcrBitmapInput -> ocrBitmap(input, tessApi)
            is OcrPagesInput -> ocrPages(input, tessApi)
            is OcrUrisInput -> ocrUris(input, tessApi)
        }
        return OcrResult(
            sandwichedPdfDocument = Document(),
            sandwichedPdfDocumentFile = null,
            ocrPages = pages,
        )
    }

    /**
     * Binarization here uses the non-native method, unlike the page and URI paths. The caller's
     * bitmap is not recycled here.
     */
    fun ocrBitmap(input: OcrBitmapInput, tessApi: TessBaseAPI): List<OCRPage> =
        try {
            tessApi.setImage(
                if (ocrSettings.binarizeImage)
                    bitmapBinarizer.binarizeBitmap(input.bitmap, useNativeMethod = false)
                else input.bitmap
            )
            listOf(tessApi.toOcrPage())
        } finally {
            tessApi.end()
        }

    /**
     * Pages whose resolved image file does not exist are skipped without notice, so the result can
     * hold fewer pages than the input. A file that cannot be decoded throws BitmapAccessException
     * and stops the whole loop, but the engine is still ended.
     */
    fun ocrPages(input: OcrPagesInput, tessApi: TessBaseAPI): List<OCRPage> {
        val pdfPages = mutableListOf<OCRPage>()
        try {
            input.pages.forEach { page ->
                val file: File = resolvePageFile(page)
                if (file.exists()) {
                    val bitmap = pageFileStorage.getImage(file)
                        ?: throw BitmapAccessException("Cannot decode an image for PDF page.")
                    when {
                        ocrSettings.binarizeImage -> tessApi.setImage(
                            bitmapBinarizer.binarizeBitmap(
                                bitmap, useNativeMethod = true
                            )
                        )
                        else -> tessApi.setImage(bitmap)
                    }
                    bitmap.recycle()
                    pdfPages.add(tessApi.toOcrPage())
                }
            }
        } finally {
            tessApi.end()
        }
        return pdfPages
    }

    /**
     * Encrypted inputs are decoded through fileIOProcessor and plain ones with BitmapFactory.
     * Missing files are skipped. An undecodable file throws IOException, which recognize()
     * catches, so pages already recognized in this call are dropped and an empty result is
     * returned.
     */
    fun ocrUris(input: OcrUrisInput, tessApi: TessBaseAPI): List<OCRPage> {
        val pdfPages = mutableListOf<OCRPage>()
        try {
            input.uris.forEach { uri ->
                if (File(uri.path).exists()) {
                    val bitmap: Bitmap = when {
                        input.encryptedInput -> {
                            fileIOProcessor.readImage(uri)
                                ?: throw IOException("Cannot decode an image for PDF page.")
                        }
                        else -> BitmapFactory.decodeFile(uri.path)
                            ?: throw IOException("Cannot decode an image for PDF page.")
                    }
                    when {
                        ocrSettings.binarizeImage -> tessApi.setImage(
                            bitmapBinarizer.binarizeBitmap(
                                bitmap, useNativeMethod = true
                            )
                        )
                        else -> tessApi.setImage(bitmap)
                    }
                    bitmap.recycle()
                    pdfPages.add(tessApi.toOcrPage())
                }
            }
        } finally {
            tessApi.end()
        }
        return pdfPages
    }

    /**
     * The elapsed milliseconds are divided by 1000F, so a 2500 ms run is logged as "2.5 sec".
     */
    fun logElapsed(start: Long) {
        val end = SystemClock.elapsedRealtime()
        logger.d(
            TAG,
            "Ocr total: ${(end - start) / 1000F} sec"
        )
    }

    fun recognizeWithLogging(input: OcrInput, languages: Set<Language>): OcrResult {
        logger.d(
            TAG, "Starting OCR with languages: $languages"
        )
        return performOcr(input = input, languages = languages)
    }

    /**
     * Without the OCR feature this returns an empty result whose document is null, unlike the
     * stub's empty Document. Only IOException is caught. Any other exception propagates and skips
     * the timing log.
     */
    override fun recognize(): OcrResult {
        val emptyResult = OcrResult(sandwichedPdfDocument = null, sandwichedPdfDocumentFile = null, ocrPages = emptyList())
        if (!sapManager.checkFeature(SdkFeature.OCR)) {
            return emptyResult
        }
        val start = SystemClock.elapsedRealtime()
        val result: OcrResult = try {
            recognizeWithLogging(input, languages)
        } catch (e: IOException) {
            logger.logException(e)
            emptyResult
        }
        logElapsed(start)
        return result
    }

    companion object {
        private const val TAG = "OCR"
    }
}
