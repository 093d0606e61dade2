package io.gallero.sdk.persistence

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageProcessor

/**
 * The page processor of the draft page storage; a finished draft page moves to the main storage.
 */
class DraftPageStorageProcessor(
    contourDetector: ContourDetector,
    draftPageStorage: DraftPageStorage,
    private val mainPageStorage: PageStorage,
    pageStorageSettings: PageStorageSettings,
    imageProcessor: ImageProcessor,
    imageFileIOProcessor: ImageFileIOProcessor,
) : PageStorageProcessor(contourDetector, draftPageStorage, pageStorageSettings, imageProcessor, imageFileIOProcessor) {

    /**
     * Moves the draft page's files to the main page storage, under the same page id.
     */
    fun finalizeDraftPage(page: Page) {
        pageStorage.getPageDir(page.pageId).copyRecursively(mainPageStorage.getPageDir(page.pageId), overwrite = true)
        removePage(page)
    }
}
