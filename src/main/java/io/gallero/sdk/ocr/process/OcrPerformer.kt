/*
 * Declares the single entry point an OCR engine implements: recognize() runs recognition and
 * returns an OcrResult, and the listed checked exceptions let Java callers catch I/O, keystore and
 * cipher setup failures.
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
 * Interface to implement OCR.
 */

interface OcrPerformer {
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    fun recognize(): OcrResult
}
