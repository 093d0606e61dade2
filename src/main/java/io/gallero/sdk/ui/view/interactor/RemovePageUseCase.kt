/*
 * Runs the cleaner's page cleanup lazily, once per collection, and signals completion with one
 * Unit.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.cleanup.Cleaner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow

class RemovePageUseCase(private val cleaner: Cleaner) {

    fun removePage(page: Page): Flow<Unit> = flow {
        cleaner.cleanUpPagesData(listOf(page))
        emit(Unit)
    }.buffer(1)

    fun removePages(pages: List<Page>): Flow<Unit> = flow {
        // An exception from cleanup ends the flow with that error instead of Unit.
        cleaner.cleanUpPagesData(pages)
        emit(Unit)
    }.buffer(1)
}
