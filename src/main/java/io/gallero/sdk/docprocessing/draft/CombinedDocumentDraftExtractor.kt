/*
 * Turns a snapping draft into one document draft that holds every page. The extension comes from a
 * stored preference and the page count. The name is passed through the store strategy's
 * getUniqueName, and the new Document gets a random UUID id with OCR not scheduled.
 */
package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import java.util.UUID

class CombinedDocumentDraftExtractor(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val sharedPreferences: SharedPreferences
) : DocumentDraftExtractor {

    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        val save_as_jpeg = sharedPreferences.getBoolean("SAVE_SINGLE_AS_JPEG", false)
        // Example: with the preference true, a one-page draft gets .jpg, but a three-page draft
        // still gets .pdf.
        val ext = if(save_as_jpeg && draft.size() == 1) ".jpg" else ".pdf"
        return arrayOf(DocumentDraft(
                createDocument(
                        documentStoreStrategy.getUniqueName(draft.documentName + ext),
                        draft.size()),
                draft.pages))
    }

    private fun createDocument(name: String, size: Int): Document {
        return Document(
                id = UUID.randomUUID().toString(),
                name = name,
                pagesCount = size,
                ocrStatus = OcrStatus.NOT_SCHEDULED)
    }
}
