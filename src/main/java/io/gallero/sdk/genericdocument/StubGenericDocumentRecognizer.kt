/*
 * No-op recognizer: it accepts no document types, has a sharpness score of 0 and returns null from
 * every scan. Given to GenericDocumentRecognizerFrameHandler, it would log the sharpness warning
 * at construction and skip license checks, and each enabled frame would return true with no
 * handler notified.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.genericdocument.entity.RootDocumentType

internal class StubGenericDocumentRecognizer : GenericDocumentRecognizer {
    override var acceptedDocumentTypes = listOf<RootDocumentType>()

    override var excludedFieldTypes = setOf<String>()

    override var acceptedSharpnessScore = 0f

    override fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? = null

    override fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? = null

    override fun scanNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            finderRect: Rect?,
            shouldRecognize: Boolean
    ): GenericDocumentRecognitionResult? = null

    override fun clear() {}
}
