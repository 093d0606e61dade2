/*
 * Mirrors a scanning session's recognition results into state flows for a document field list
 * screen. It also pauses scanning while a details view is open and turns the scanned documents
 * into repository results before navigating away. Collection of results begins at construction and
 * runs in viewModelScope. Each emission replaces both the document list and the average
 * confidence, and navigation goes through the delegated Router.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionState
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentNavigationEvent
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class GenericDocumentFieldListViewModel(
    private val scanningSession: GenericDocumentScanningSession,
    private val resultRepository: ResultRepository<Any>,
) : ViewModel(), IGenericDocumentFieldListView.ViewModel, Router by RouterImpl() {

    override val documents = MutableStateFlow<List<GenericDocument>>(emptyList())

    override val averageConfidence = MutableStateFlow(0.0)

    override val detailsOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * If the results flow throws, the exception is logged and collection ends, so later results
     * stop updating the screen.
     */
    init {
        scanningSession.observeDocumentRecognitionResults()
            .onEach(::processRecognitionResult)
            .catch { e ->
                LoggerProvider.getLogger().logException(e)
            }
            .launchIn(viewModelScope)
    }

    /**
     * The documents map is replaced rather than merged, and the list keeps the map's iteration
     * order.
     */
    private fun processRecognitionResult(state: DocumentRecognitionState) {
        averageConfidence.value = state.averageConfidence
        documents.value = state.documents.values.toList()
    }

    override fun clearClick() {
        scanningSession.clear()
    }

    override fun detailsClosed() {
        scanningSession.pushScanningPausedState(false)
        detailsOpened.value = false
    }

    /**
     * Scanning stays paused while details are shown, and detailsClosed resumes it.
     */
    override fun detailsOpened() {
        scanningSession.pushScanningPausedState(true)
        detailsOpened.value = true
    }

    /**
     * Every document is added to the repository on the calling thread, so all wrappers exist
     * before navigation is launched.
     */
    override fun submitButtonClick() {
        val wrappers = scanningSession.getAllDocuments().map { document ->
            @Suppress("UNCHECKED_CAST")
            resultRepository.addResult(document) as ResultWrapper<GenericDocument>
        }
        // The navigation call runs in a coroutine tied to viewModelScope.
        viewModelScope.launch {
            navigate(GenericDocumentNavigationEvent.DocumentScanningFinished(wrappers))
        }
    }
}
