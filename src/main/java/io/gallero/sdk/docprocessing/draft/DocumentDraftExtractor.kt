package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

/**
 * Splits the pages of a scan into the documents to write.
 */
interface DocumentDraftExtractor {
    fun extract(draft: SnappingDraft): Array<DocumentDraft>
}
