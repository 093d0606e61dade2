/*
 * Splits a snapping draft into one single-page document draft per page. The extension is fixed at
 * construction, either passed in directly or read once from the SAVE_SINGLE_AS_JPEG preference, so
 * later changes to the preference don't affect an existing instance.
 */
package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import java.util.UUID

class MultipleDocumentsDraftExtractor(private val extension: String) : DocumentDraftExtractor {

    companion object {
        fun extensionFor(sharedPreferences: SharedPreferences): String =
                if (sharedPreferences.getBoolean("SAVE_SINGLE_AS_JPEG", false)) ".jpg" else ".pdf"
    }

    constructor(sharedPreferences: SharedPreferences) : this(extensionFor(sharedPreferences))

    // One single-page document per snapped page
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> {
        var drafts = emptyArray<DocumentDraft>()
        // Example: a three-page draft gives three drafts, each with pagesCount 1 and its own page,
        // while an empty draft gives an empty array.
        for (index in 0 until draft.size()) {
            val document = createDocument(draft.documentName + extension)
            drafts += DocumentDraft(document, listOf(draft.getPage(index)))
        }
        return drafts
    }

    private fun createDocument(name: String): Document {
        return Document(
                id = UUID.randomUUID().toString(),
                name = name,
                pagesCount = 1,
                ocrStatus = OcrStatus.NOT_SCHEDULED)
    }
}
