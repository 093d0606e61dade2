/*
 * Declares a recognizer for identity document fields. Three settable properties configure it.
 * Three scan entry points take JPEG bytes, a Bitmap, or an NV21 frame with its size, orientation
 * and optional finder rect, and each returns a nullable result.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Recognizes the fields of identity documents (ID cards, passports, driver's licenses).
 */
interface GenericDocumentRecognizer {

    var acceptedDocumentTypes: List<RootDocumentType>

    var excludedFieldTypes: Set<String>

    var acceptedSharpnessScore: Float

    fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult?

    fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult?

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean): GenericDocumentRecognitionResult?

    fun clear()
}
