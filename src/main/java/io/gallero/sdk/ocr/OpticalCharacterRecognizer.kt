package io.gallero.sdk.ocr

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.NoSuchPaddingException

/**
 * SDK interface that allows to get recognized text from Bitmap/List<Uri> of images.
 */
interface OpticalCharacterRecognizer {

    /**
     * @return set of [Language]s which are available on disk and can be used to extract text.
     */
    val installedLanguages: Set<Language>

    /**
     * Directory where blobs for language recognition can be found.
     */
    @get:Throws(BlobsDirectoryException::class)
    val languageDataPath: File

    /**
     * Recognize text from provided [Bitmap].
     *
     * @param bitmap Input image to process.
     * @param languages OCR languages.
     *
     * @return [OcrResult]
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Checked exceptions are declared so that Java callers get a throws clause and must handle
     * them.
     */
    fun recognizeTextFromBitmap(bitmap: Bitmap, languages: Set<Language>): OcrResult

    /**
     * Recognize text from provided [Page]s.
     *
     * @param pages images to process.
     * @param languages OCR languages.
     *
     * @return [OcrResult]
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Pages are passed as a list, and the languages set names every language that recognition may
     * use.
     */
    fun recognizeTextFromPages(pages: List<Page>, languages: Set<Language>): OcrResult

    /**
     * Recognize text from provided [Page]s and render to pdf.
     *
     * @param pages images to process.
     * @param pageSize pdf page size.
     * @param languages OCR languages.
     *
     * @return [OcrResult]
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Same as recognizeTextFromPages, but the result also covers a rendered PDF for the given
     * pages.
     */
    fun recognizeTextWithPdfFromPages(
        pages: List<Page>,
        pageSize: PDFPageSize,
        languages: Set<Language>,
    ): OcrResult

    /**
     * Recognize text from provided images and render to pdf with options.
     *
     * @param imageFileUris images to process.
     * @param sourceFilesEncrypted encrypted files.
     * @param pageSize pdf page size.
     * @param languages OCR languages.
     *
     * @return [OcrResult]
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    /**
     * sourceFilesEncrypted has a default but is followed by required parameters, so callers can
     * only skip it by naming pageSize and languages.
     */
    fun recognizeTextWithPdfFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        pageSize: PDFPageSize,
        languages: Set<Language>,
    ): OcrResult

    /**
     * Recognize text from provided images.
     *
     * @param imageFileUris Input image file uris.
     * @param sourceFilesEncrypted The input images are encrypted on FS.
     * @param languages OCR languages.
     *
     * @return [OcrResult]
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    /**
     * As above, sourceFilesEncrypted can only be left at false when the later arguments are passed
     * by name.
     */
    fun recognizeTextFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean = false,
        languages: Set<Language>,
    ): OcrResult
}
