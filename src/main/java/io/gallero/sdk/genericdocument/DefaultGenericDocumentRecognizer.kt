package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.blob.BlobManager

/**
 * The generic document recognizer handed out when identity document scanning is licensed.
 */
class DefaultGenericDocumentRecognizer(private val blobManager: BlobManager) : GenericDocumentRecognizer {

    override var acceptedDocumentTypes: List<RootDocumentType> = RootDocumentType.values().toList()

    override var excludedFieldTypes: Set<String> = emptySet()

    override var acceptedSharpnessScore: Float = 0f

    override fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? =
        TODO("identity document engine")

    override fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? =
        TODO("identity document engine")

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?,
                          shouldRecognize: Boolean): GenericDocumentRecognitionResult? =
        TODO("identity document engine")

    override fun clear() {}
}
