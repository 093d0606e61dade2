/*
 * Declares the single processing entry point that turns a draft into a DocumentProcessingResult.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.DocumentDraft

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

import javax.crypto.NoSuchPaddingException

/**
 * DocumentProcessor is responsible for persisting a DocumentDraft to permanent Storage
 */
interface DocumentProcessor {
    /**
     * Callers must handle I/O failures plus the key store, certificate and cipher exceptions
     * listed here.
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
     * Returns the processed document together with its pages and stored document file.
     */
    fun processDocument(documentDraft: DocumentDraft): DocumentProcessingResult
}
