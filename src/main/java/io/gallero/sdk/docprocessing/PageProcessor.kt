/*
 * Each edit reads one stored image of the page, runs a list of operations on it through the image
 * processor, and writes the output under the same or another file type. It then returns a copy of
 * the page with the changed polygon or filter, leaving the given page object as it was.
 */
package io.gallero.sdk.docprocessing

import android.graphics.PointF

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.Operation
import io.gallero.sdk.process.RotateOperation

import java.io.File

/**
 * Edits stored pages: turns them, filters them, crops them. The document image is the original
 * cropped to the page's polygon and turned, then filtered; the unfiltered document image keeps it
 * before the filter.
 */
open class PageProcessor(
    protected val pageFileStorage: PageFileStorage,
    protected val contourDetector: ContourDetector,
    protected val imageProcessor: ImageProcessor,
) {
    /** Turns the page clockwise by times quarter turns: every image it holds, and its polygon. */
    fun rotate(page: Page, times: Int): Page {
        // Each image file that exists is turned in place by times × 90 degrees; missing files are
        // skipped, not created.
        PageFileType.values().filter { exists(page, it) }.forEach { process(page, it, it, listOf(RotateOperation(times * 90))) }
        var polygon = page.polygon
        // A clockwise quarter turn maps a normalized (x, y) to (1 - y, x), and floorMod keeps
        // negative counts right. For example, times = -1 gives 3 turns: (0.2, 0.1) → (0.9, 0.2) →
        // (0.8, 0.9) → (0.1, 0.8).
        repeat(Math.floorMod(times, 4)) { polygon = polygon.map { PointF(1 - it.y, it.x) } }
        return page.copy(polygon = polygon)
    }

    fun applyFilter(page: Page, imageFilterType: ImageFilterType): Page {
        // The unfiltered document already holds crop and turn, so only the filter runs. Without
        // it, the original is cropped to the polygon and filtered, with no rotation step.
        if (exists(page, PageFileType.UNFILTERED_DOCUMENT)) {
            process(page, PageFileType.UNFILTERED_DOCUMENT, PageFileType.DOCUMENT, listOf(FilterOperation(imageFilterType)))
        } else {
            process(page, PageFileType.ORIGINAL, PageFileType.DOCUMENT, cropOf(page.polygon) + FilterOperation(imageFilterType))
        }
        return page.copy(imageFilterType = imageFilterType)
    }

    fun cropAndRotate(page: Page, degrees: Int, polygon: List<PointF>): Page {
        // Both outputs start from the original, so an earlier crop or turn is replaced, not
        // stacked on.
        val operations = cropOf(polygon) + RotateOperation(degrees)
        process(page, PageFileType.ORIGINAL, PageFileType.UNFILTERED_DOCUMENT, operations)
        process(page, PageFileType.ORIGINAL, PageFileType.DOCUMENT, operations + FilterOperation(page.imageFilterType))
        return page.copy(polygon = polygon)
    }

    /**
     * An empty polygon yields no crop operation, so the whole image is kept.
     */
    private fun cropOf(polygon: List<PointF>): List<Operation> = if (polygon.isEmpty()) emptyList() else listOf(CropOperation(polygon))

    /**
     * Checks for the file behind the storage's URI; the !! throws if that URI has no path.
     */
    private fun exists(page: Page, type: PageFileType) = File(pageFileStorage.getImageURI(page.pageId, type).path!!).exists()

    /**
     * If the source image is null, or processing returns null, the target file is left as it was.
     */
    private fun process(page: Page, from: PageFileType, to: PageFileType, operations: List<Operation>) {
        pageFileStorage.getImage(page.pageId, from)?.let { imageProcessor.processBitmap(it, operations) }
            ?.let { pageFileStorage.setImageForId(it, page.pageId, to) }
    }
}
