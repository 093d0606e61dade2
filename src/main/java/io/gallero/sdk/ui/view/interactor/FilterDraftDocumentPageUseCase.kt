/*
 * Applies the chosen image filter to a draft page by delegating to DraftPageProcessor, and returns
 * whichever page it produces.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.ImageFilterType

class FilterDraftDocumentPageUseCase(private val draftPageProcessor: DraftPageProcessor) {
    fun applyFilter(page: Page, imageFilterType: ImageFilterType): Page {
        return draftPageProcessor.applyFilter(page, imageFilterType)
    }
}
