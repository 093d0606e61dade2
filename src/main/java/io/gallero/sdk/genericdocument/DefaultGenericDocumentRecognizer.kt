package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

import io.gallero.genericdocument.NativeGenericDocumentRecognizer
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.process.DefaultBlurEstimator

/**
 * The generic document recognizer handed out when identity document scanning is licensed. The engine
 * looks only for the accepted document types and leaves out the excluded fields.
 */
class DefaultGenericDocumentRecognizer(private val blobManager: BlobManager) : GenericDocumentRecognizer {

    private var recognizer = NativeGenericDocumentRecognizer()
    private val blurEstimator = DefaultBlurEstimator()

    override var acceptedDocumentTypes: List<RootDocumentType> = RootDocumentType.values().toList()

    override var excludedFieldTypes: Set<String> = emptySet()

    override var acceptedSharpnessScore: Float = 0f

    override fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? =
        checkSharpness(recognizer.scanJpeg(jpeg, acceptedDocumentTypes.map(::mapDocumentType), excludedFieldTypes, shouldRecognize)) {
            val size = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, this)
            }
            blurEstimator.estimateInJPEG(jpeg, size.outWidth, size.outHeight, orientation)
        }

    override fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? =
        checkSharpness(recognizer.scanBitmap(bitmap, acceptedDocumentTypes.map(::mapDocumentType), excludedFieldTypes, shouldRecognize)) {
            blurEstimator.estimateInBitmap(bitmap, orientation)
        }

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?,
                          shouldRecognize: Boolean): GenericDocumentRecognitionResult? =
        checkSharpness(recognizer.scanNv21(nv21, width, height, finderRect,
            acceptedDocumentTypes.map(::mapDocumentType), excludedFieldTypes, shouldRecognize)) {
            blurEstimator.estimate(nv21, width, height, orientation)
        }

    /**
     * A document found in an image whose sharpness (100 times one less the blur estimate) is under the
     * accepted score is answered as too blurry, without image or document.
     */
    private fun checkSharpness(result: GenericDocumentScanResult?, blur: () -> Float) =
        if (result != null && result.status in FOUND && (1 - blur()) * 100 < acceptedSharpnessScore)
            GenericDocumentRecognitionResult(GenericDocumentRecognitionResult.RecognitionStatus.ErrorTooBlurry, null, null)
        else mapGenericScannerResultJniToSdk(result)

    /** What the engine kept from earlier frames goes with it. */
    override fun clear() {
        recognizer = NativeGenericDocumentRecognizer()
    }

    private companion object {
        val FOUND = setOf(GenericDocumentScanResult.RecognitionStatus.Success, GenericDocumentScanResult.RecognitionStatus.SuccessFound)
    }
}
