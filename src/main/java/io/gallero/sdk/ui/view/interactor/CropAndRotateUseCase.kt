/*
 * Wraps PageProcessor.cropAndRotate in a cold Flow, so the work runs only when the flow is
 * collected, and again on each collection.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.PointF
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.entity.RotationType
import io.gallero.sdk.persistence.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CropAndRotateUseCase(private val pageProcessor: PageProcessor) {
    /** Emits the page cropped to [polygon] and turned by [rotation]. */
    fun cropAndRotate(polygon: List<PointF>, rotation: RotationType, page: Page): Flow<Page> = flow {
        // Passes the rotation as its degrees value; any exception from the processor reaches the
        // collector.
        emit(pageProcessor.cropAndRotate(page, rotation.degrees, polygon))
    }
}
