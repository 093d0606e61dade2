/*
 * Sets a processed document's size and thumbnail path from files the store resolves.
 */
package io.gallero.sdk.docprocessing

import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy

internal class DocumentProcessorMonitor(private val documentStoreStrategy: DocumentStoreStrategy) : ProcessorMonitor<Document> {

    override fun onProcessed(objectToProcess: Document) {
        val documentId = objectToProcess.id
        val document = documentStoreStrategy.getDocumentFile(documentId, objectToProcess.name)
        val thumb = documentStoreStrategy.getThumbnailFile(documentId)
        // File.length() gives 0 if the file does not exist, so a missing document records size 0.
        objectToProcess.size = document.length()
        objectToProcess.thumbnailUri = thumb.path
    }
}
