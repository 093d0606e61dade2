/*
 * Satisfies BusinessCardsImageProcessor without doing any work.
 */
package io.gallero.sdk.businesscard

import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.Page

/**
 * Stub implementation - it does nothing
 */
class StubBusinessCardsImageProcessor : BusinessCardsImageProcessor {
    override fun processPages(
            pages: List<Page>,
            ocrLanguages: Set<Language>,
            performOCR: Boolean,
            performAutoRotation: Boolean
    ): List<BusinessCardsImageProcessor.BusinessCardProcessingResult> {
        // Ignores every argument and returns an empty list, so no result lines up with any input
        // page.
        return emptyList()
    }


}
