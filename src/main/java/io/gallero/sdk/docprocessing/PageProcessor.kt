package io.gallero.sdk.docprocessing

import android.graphics.PointF

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor

/**
 * Edits stored pages: turns them, filters them, crops them.
 */
open class PageProcessor(
    protected val pageFileStorage: PageFileStorage,
    protected val contourDetector: ContourDetector,
    protected val imageProcessor: ImageProcessor,
) {
    /** Turns the page clockwise by times quarter turns. */
    fun rotate(page: Page, times: Int): Page = TODO("page editing")

    fun applyFilter(page: Page, imageFilterType: ImageFilterType): Page = TODO("page editing")

    fun cropAndRotate(page: Page, degrees: Int, polygon: List<PointF>): Page = TODO("page editing")
}
