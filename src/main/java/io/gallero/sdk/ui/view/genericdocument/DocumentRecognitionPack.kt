package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.RootDocumentType

/**
 * The document types that together make one document: a single page, or a front and a back.
 */
sealed class DocumentRecognitionPack(val types: List<RootDocumentType>) {
    class OneSidedPack(val type: RootDocumentType) : DocumentRecognitionPack(listOf(type))
    class TwoSidedPack(val front: RootDocumentType, val back: RootDocumentType) : DocumentRecognitionPack(listOf(front, back))
}
