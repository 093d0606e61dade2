package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.genericdocument.NativeGenericDocumentRecognizer
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.blob.BlobManager

/**
 * The generic document recognizer handed out when identity document scanning is licensed. The engine
 * looks only for the accepted document types.
 */
class DefaultGenericDocumentRecognizer(private val blobManager: BlobManager) : GenericDocumentRecognizer {

    private val recognizer = NativeGenericDocumentRecognizer()

    override var acceptedDocumentTypes: List<RootDocumentType> = RootDocumentType.values().toList()

    override var excludedFieldTypes: Set<String> = emptySet()

    override var acceptedSharpnessScore: Float = 0f

    override fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? =
        mapGenericScannerResultJniToSdk(recognizer.scanJpeg(jpeg, acceptedDocumentTypes.map(::mapDocumentType), shouldRecognize))

    override fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? =
        mapGenericScannerResultJniToSdk(recognizer.scanBitmap(bitmap, acceptedDocumentTypes.map(::mapDocumentType), shouldRecognize))

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?,
                          shouldRecognize: Boolean): GenericDocumentRecognitionResult? =
        mapGenericScannerResultJniToSdk(recognizer.scanNv21(nv21, width, height, finderRect,
            acceptedDocumentTypes.map(::mapDocumentType), shouldRecognize))

    override fun clear() {}
}
