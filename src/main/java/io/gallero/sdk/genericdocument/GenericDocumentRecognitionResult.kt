package io.gallero.sdk.genericdocument

import android.graphics.Bitmap

import io.gallero.genericdocument.entity.GenericDocument

/**
 * The outcome of scanning an identity document: status, cropped image and recognized document.
 */
class GenericDocumentRecognitionResult(
    recognitionStatus: RecognitionStatus,
    val croppedImage: Bitmap?,
    val genericDocument: GenericDocument?,
) {
    val status = recognitionStatus

    enum class RecognitionStatus { Success, SuccessFound, ErrorNothingFound, ErrorBadCrop, ErrorTooBlurry }
}
