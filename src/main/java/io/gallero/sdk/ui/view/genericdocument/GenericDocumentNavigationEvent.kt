/*
 * Defines the navigation event that carries the scanned generic documents, each wrapped in a
 * ResultWrapper, when document scanning finishes.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

/**
 * Navigation events for Generic Doc Scanner
 */
internal sealed class GenericDocumentNavigationEvent : Event {
    data class DocumentScanningFinished(
        val resultDocumentIds:  List<ResultWrapper<GenericDocument>>
    ) : GenericDocumentNavigationEvent()
}
