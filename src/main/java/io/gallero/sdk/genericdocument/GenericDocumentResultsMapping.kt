/*
 * Converts results from the native recognizer into the SDK's result type, translating statuses and
 * document types value for value. mapGenericScannerResultJniToSdk is the entry point and uses the
 * status mapper. mapDocumentType maps the other way, from root document types to scan-result
 * document types.
 */
package io.gallero.sdk.genericdocument

import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Each native status maps to the SDK status of the same name; the when is exhaustive, so a new
 * native status needs a branch here.
 */
internal fun GenericDocumentScanResult.RecognitionStatus.mapRecognitionStatus(): GenericDocumentRecognitionResult.RecognitionStatus =
        when (this) {
            GenericDocumentScanResult.RecognitionStatus.Success -> GenericDocumentRecognitionResult.RecognitionStatus.Success
            GenericDocumentScanResult.RecognitionStatus.SuccessFound -> GenericDocumentRecognitionResult.RecognitionStatus.SuccessFound
            GenericDocumentScanResult.RecognitionStatus.ErrorNothingFound -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorNothingFound
            GenericDocumentScanResult.RecognitionStatus.ErrorBadCrop -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorBadCrop
            GenericDocumentScanResult.RecognitionStatus.ErrorTooBlurry -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorTooBlurry
        }

/**
 * Names differ only for the ID card sides, which become DeIdFront and DeIdBack.
 */
internal fun mapDocumentType(documentType: RootDocumentType): GenericDocumentScanResult.DocumentType =
        when (documentType) {
            RootDocumentType.DeIdCardBack -> GenericDocumentScanResult.DocumentType.DeIdBack
            RootDocumentType.DeIdCardFront -> GenericDocumentScanResult.DocumentType.DeIdFront
            RootDocumentType.DePassport -> GenericDocumentScanResult.DocumentType.DePassport
            RootDocumentType.DeDriverLicenseFront -> GenericDocumentScanResult.DocumentType.DeDriverLicenseFront
            RootDocumentType.DeDriverLicenseBack -> GenericDocumentScanResult.DocumentType.DeDriverLicenseBack
        }

fun mapGenericScannerResultJniToSdk(
        jniResult: GenericDocumentScanResult?
): GenericDocumentRecognitionResult? {
    // A null native result gives null; otherwise the cropped image and document are carried over
    // unchanged with the mapped status.
    if (jniResult == null) return null
    return GenericDocumentRecognitionResult(
            recognitionStatus = jniResult.status.mapRecognitionStatus(),
            croppedImage = jniResult.croppedImage,
            genericDocument = jniResult.document
    )
}
