package io.gallero.sdk.genericdocument

import android.graphics.Bitmap

import io.gallero.genericdocument.entity.GenericDocument

/**
 * The outcome of scanning an identity document: status, cropped image and recognized document.
 */
class GenericDocumentRecognitionResult(
    val recognitionStatus: RecognitionStatus,
    val croppedImage: Bitmap?,
    val genericDocument: GenericDocument?,
) {
    enum class RecognitionStatus { Success, SuccessFound, ErrorNothingFound, ErrorBadCrop, ErrorTooBlurry }
}
