/*
 * Runs OCR on bitmaps, stored pages or image URIs once every requested language has recognition
 * data available from the blob manager. Each recognize method first checks the requested
 * languages, then builds a job on TextRecognition and calls recognize() on it. The onBitmap
 * builder handles bitmaps, and withoutPDF handles pages and URIs that only need text. The withPDF
 * builder also receives a fresh pending Document for output. Nothing is cached between calls: the
 * installed languages are read again from the blob manager on each check.
 */
package io.gallero.sdk.ocr

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize
import io.gallero.sdk.util.FileChooserUtils
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.UUID
import javax.crypto.NoSuchPaddingException

class GalleroOpticalCharacterRecognizer(
    private val context: Context,
    private val textRecognition: TextRecognition,
    private val blobManager: BlobManager,
) : OpticalCharacterRecognizer {
    /**
     * Every call yields a new Document whose name is built from its random id, for example
     * "<uuid>.pdf", with status PENDING, so two PDF jobs never share a document.
     */
    private fun createPendingDocument() = Document().apply {
        id = UUID.randomUUID().toString()
        name = "$id.pdf"
        ocrStatus = OcrStatus.PENDING
    }

    /**
     * Uses set difference against the installed languages. For example, requesting {A, B} when
     * only {A} is installed leaves {B}, which is thrown inside the message. An empty request
     * always passes.
     */
    private fun ensureLanguagesInstalled(languages: Set<Language>) {
        val absentLanguages = languages - installedLanguages
        if (absentLanguages.isNotEmpty()) {
            throw LanguageNotFoundException(
                "$absentLanguages Provided set of languages was not presented on device"
            )
        }
    }

    /**
     * Delegates on every access with no caching, so languages whose data is added or removed later
     * are reflected on the next check.
     */
    override val installedLanguages: Set<Language>
        get() = blobManager.allLanguagesWithAvailableOcrBlobs

    override val languageDataPath: File
        /**
         * Annotating the getter exposes the checked exception to Java callers of this property.
         */
        @Throws(BlobsDirectoryException::class)
        get() = blobManager.ocrBlobsDirectory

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
     * The also call runs the language check first, so a missing language throws before any bitmap
     * recognition starts.
     */
    override fun recognizeTextFromBitmap(
        bitmap: Bitmap,
        languages: Set<Language>,
    ): OcrResult = languages.also(::ensureLanguagesInstalled)
        .let { textRecognition.onBitmap(bitmap, it).recognize() }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    override fun recognizeTextFromPages(pages: List<Page>, languages: Set<Language>): OcrResult {
        // The check runs before the builder is created, so unsupported languages fail without
        // touching the pages.
        ensureLanguagesInstalled(languages)
        return textRecognition.withoutPDF(pages, languages)
            .recognize()
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    override fun recognizeTextWithPdfFromPages(
        pages: List<Page>,
        pageSize: PDFPageSize,
        languages: Set<Language>
    ): OcrResult {
        ensureLanguagesInstalled(languages)
        // A new pending document is created per call and passed together with the pages and
        // languages to the PDF builder.
        return textRecognition.withPDF(createPendingDocument(), pages, languages)
            .recognize()
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    override fun recognizeTextWithPdfFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pageSize: PDFPageSize,
        languages: Set<Language>
    ): OcrResult {
        ensureLanguagesInstalled(languages)
        return textRecognition.withPDF(
            document = createPendingDocument(),
            imageFileUris = imageFileUris.map { uri ->
                val file = File(FileChooserUtils.getPath(context, uri))
                Uri.fromFile(file)
            },
            sourceFilesEncrypted = sourceFilesEncrypted,
            languages = languages,
        ).recognize()
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class,
    )
    override fun recognizeTextFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        languages: Set<Language>,
    ): OcrResult {
        ensureLanguagesInstalled(languages)
        // Uses the same URI-to-file conversion as the PDF variant, but the job is built with
        // withoutPDF, so only text is produced.
        return textRecognition.withoutPDF(
            imageFileUris.map { uri ->
                Uri.fromFile(File(FileChooserUtils.getPath(context, uri)))
            },
            sourceFilesEncrypted,
            languages,
        ).recognize()
    }
}
