/*
 * Routes a draft by its isCombined flag: combined drafts go to the extractor that makes one
 * multi-page document, the rest to the one that makes a document per page.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

class CompositeDraftExtractor(
        private val combinedDocumentDraftExtractor: CombinedDocumentDraftExtractor,
        private val multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor
) : DocumentDraftExtractor {
    override fun extract(draft: SnappingDraft): Array<DocumentDraft> =
            if (draft.isCombined) combinedDocumentDraftExtractor.extract(draft) else multipleDocumentsDraftExtractor.extract(draft)
}
