package io.gallero.genericdocument.entity

import android.graphics.Bitmap

/**
 * What the document engine returns for one scanned image.
 */
class GenericDocumentScanResult(val status: RecognitionStatus, val croppedImage: Bitmap?, val document: GenericDocument?) {

    enum class RecognitionStatus { Success, SuccessFound, ErrorNothingFound, ErrorBadCrop, ErrorTooBlurry }

    enum class DocumentType { DeIdBack, DeIdFront, DePassport, DeDriverLicenseFront, DeDriverLicenseBack }
}
