/*
 * Declares factories for a TextRecognizer over pages, image file URIs or one bitmap, each given
 * the OCR languages. The withPDF variants also take the target document, and the URI variants say
 * whether the source files are encrypted.
 */
package io.gallero.sdk.ocr.process

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.Page

/**
 * Makes the text recognizer for one OCR job, with or without a searchable PDF.
 */
interface TextRecognition {

    fun withPDF(document: Document, pages: List<Page>, languages: Set<Language>): TextRecognizer

    fun withoutPDF(pages: List<Page>, languages: Set<Language>): TextRecognizer

    fun withPDF(document: Document, imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, languages: Set<Language>): TextRecognizer

    fun withoutPDF(uris: List<Uri>, sourceFilesEncrypted: Boolean, languages: Set<Language>): TextRecognizer

    fun onBitmap(bitmap: Bitmap, languages: Set<Language>): TextRecognizer
}
