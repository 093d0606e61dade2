/*
 * Links the fields bottom sheet to its view model. The sheet observes the documents and their mean
 * confidence, and reports sheet state changes and button taps back.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.coroutines.flow.StateFlow

interface IGenericDocumentFieldListView {
    interface ViewModel {
        val documents: StateFlow<List<GenericDocument>>
        val averageConfidence: StateFlow<Double>
        val detailsOpened: StateFlow<Boolean>

        fun detailsOpened()
        fun detailsClosed()
        fun clearClick()
        fun submitButtonClick()
    }
}
