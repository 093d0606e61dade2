/*
 * Finalizes each draft page in list order when the flow is collected, then emits a single Unit to
 * signal completion. An exception on any page stops the loop, and no Unit is emitted.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FinalizePagesUseCase(
    private val draftPageStorageProcessor: DraftPageStorageProcessor
) {
    fun finalizePages(pages: List<Page>): Flow<Unit> {
        return flow {
            for (page in pages) {
                draftPageStorageProcessor.finalizeDraftPage(page)
            }
            emit(Unit)
        }
    }
}
