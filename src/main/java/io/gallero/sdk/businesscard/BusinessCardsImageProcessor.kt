/*
 * Declares the contract for turning captured business-card pages into results that pair each page
 * with optional OCR output. processPages may throw I/O, key-store and crypto exceptions.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.persistence.Page
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.NoSuchPaddingException

interface BusinessCardsImageProcessor {
    /**
     * ocrResult is null when OCR was not requested.
     */
    data class BusinessCardProcessingResult(
            val page: Page,
            val ocrResult: OcrResult?
    )

    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
            KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class,
            NoSuchPaddingException::class)
    /**
     * By default no OCR languages are set, and both OCR and auto-rotation are on.
     */
    fun processPages(
            pages: List<Page>,
            ocrLanguages: Set<Language> = setOf(),
            performOCR: Boolean = true,
            performAutoRotation: Boolean = true) : List<BusinessCardProcessingResult>
}
