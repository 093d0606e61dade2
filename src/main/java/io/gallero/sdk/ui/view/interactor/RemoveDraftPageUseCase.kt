/*
 * Runs the cleaner's draft-page cleanup lazily, once per collection, and emits one Unit after it
 * returns.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow

class RemoveDraftPageUseCase(private val cleaner: Cleaner) {

    fun removeDraftPage(page: Page): Flow<Unit> = flow {
        // A single page becomes a one-element list, and if cleanup throws, no Unit is emitted.
        cleaner.cleanUpDraftPagesData(listOf(page))
        emit(Unit)
    }.buffer(1)

    fun removeDraftPages(pages: List<Page>): Flow<Unit> = flow {
        cleaner.cleanUpDraftPagesData(pages)
        emit(Unit)
    }.buffer(1)
}
