/*
 * Wraps an OcrPerformer given at construction and forwards recognition to it, so callers depend on
 * one class while the backend can be swapped.
 */
package io.gallero.sdk.ocr.process

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.NoSuchPaddingException

/**
 * Uses OcrPerformer implementation to perform text recognition.
 */
class TextRecognizer(private val ocrPerformer: OcrPerformer) {
    /**
     * Recognize text with the ocrPerformer set for the object
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    /**
     * Adds no handling of its own: the performer's result and any exception it throws reach the
     * caller unchanged.
     */
    fun recognize(): OcrResult = ocrPerformer.recognize()
}
