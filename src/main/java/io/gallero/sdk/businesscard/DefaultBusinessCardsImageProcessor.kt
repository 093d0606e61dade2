/*
 * Runs each business-card page through optional text-orientation correction, Otsu binarization and
 * optional OCR, and returns one result per input page in input order. Images come from
 * pageFileStorage and orientation from textOrientationScanner. Rotation and filtering come from
 * pageProcessor, and text from opticalCharacterRecognizer.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.textorientation.model.TextOrientation
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.NoSuchPaddingException

internal class DefaultBusinessCardsImageProcessor(
        private val opticalCharacterRecognizer: OpticalCharacterRecognizer,
        private val pageFileStorage: PageFileStorage,
        private val pageProcessor: PageProcessor,
        private val textOrientationScanner: TextOrientationScanner
) : BusinessCardsImageProcessor {

    /**
     * Returns the page unchanged when no document image is stored for it, or when the scanner
     * reports normal, low-confidence or unrecognized orientation. Otherwise it rotates the page
     * through pageProcessor.
     */
    @Throws(FileAccessException::class, BitmapAccessException::class)
    private fun autoRotatePage(page: Page): Page {
        val pageImage = pageFileStorage.getImage(page.pageId, PageFileStorage.PageFileType.DOCUMENT) ?: return page

        val textOrientation = textOrientationScanner.recognizeBitmap(pageImage, 0f)
        return when (textOrientation) {
            TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED,
            TextOrientation.TEXT_ORIENTATION_LOWCONFIDENCE,
            TextOrientation.TEXT_ORIENTATION_NORMAL -> page
            // The second argument grows with the detected angle in quarter-turn steps: 90 gives 1,
            // 180 gives 2, 270 gives 3.
            TextOrientation.TEXT_ORIENTATION_ROTATED90 -> pageProcessor.rotate(page, 1)
            TextOrientation.TEXT_ORIENTATION_ROTATED180 -> pageProcessor.rotate(page, 2)
            TextOrientation.TEXT_ORIENTATION_ROTATED270 -> pageProcessor.rotate(page, 3)
        }
    }

    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
            KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class,
            NoSuchPaddingException::class)
    override fun processPages(
            pages: List<Page>,
            ocrLanguages: Set<Language>,
            performOCR: Boolean,
            performAutoRotation: Boolean
    ): List<BusinessCardsImageProcessor.BusinessCardProcessingResult> {

        // The first map builds a full list, so rotation finishes for all pages before any
        // filtering or OCR starts.
        return pages.map { if (performAutoRotation) autoRotatePage(it) else it }
                .map { page ->

                    // Convert image to black-white via Otsu Binarization
                    val binarizedPage = pageProcessor.applyFilter(page, ImageFilterType.OTSU_BINARIZATION)

                    // OCR gets only the binarized page, one call per page, so a three-page input
                    // makes three recognizer calls.
                    val ocrResult = if (performOCR) {
                        opticalCharacterRecognizer.recognizeTextFromPages(listOf(binarizedPage), ocrLanguages)
                    } else { null }

                    // The result keeps the page from before binarization, rotated if auto-rotation
                    // ran. The binarized page is used only for OCR.
                    BusinessCardsImageProcessor.BusinessCardProcessingResult(page, ocrResult)
                }
    }
}
