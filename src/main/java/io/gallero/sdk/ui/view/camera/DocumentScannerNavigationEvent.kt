/*
 * Defines the document scanner's navigation events; closing the snapping flow carries the captured
 * pages and defaults to none.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

sealed class DocumentScannerNavigationEvent : Event {
    data class CloseSnapping(val snappedPages: List<Page> = emptyList()) : DocumentScannerNavigationEvent()
}
