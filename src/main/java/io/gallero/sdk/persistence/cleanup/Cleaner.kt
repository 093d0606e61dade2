/*
 * Deletes files the SDK no longer needs: a document's thumbnail file, and the directories of
 * pages, each removed through the processor of its own storage.
 */
package io.gallero.sdk.persistence.cleanup

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageStorageProcessor

/**
 * Removes files the SDK no longer needs.
 */
class Cleaner(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageStorageProcessor: PageStorageProcessor,
    private val draftPageStorageProcessor: DraftPageStorageProcessor,
) {
    fun cleanUpDocumentThumbnail(document: Document) {
        documentStoreStrategy.getThumbnailFile(document.id).delete()
    }

    /**
     * removePage's Boolean result is dropped for every page, and an empty list does nothing.
     */
    fun cleanUpPagesData(pages: List<Page>) = pages.forEach { pageStorageProcessor.removePage(it) }

    /**
     * Goes through the draft processor, so the directories removed are those of the draft storage.
     */
    fun cleanUpDraftPagesData(pages: List<Page>) = pages.forEach { draftPageStorageProcessor.removePage(it) }
}
