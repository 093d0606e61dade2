/*
 * Stores an already encoded still picture as a draft page and returns it through a cold Flow. The
 * capture info supplies two configuration values: whether the page is recorded as auto-snapped or
 * manual, and the orientation angle. Unlike the camera-frame path, imageScale and
 * documentImageSizeLimit have no defaults and must come from the caller.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.RectF
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.PageStorageProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveTakenPictureUseCase constructor(
    private val draftPageFileStorage: DraftPageFileStorage,
) {
    fun saveTakenPicture(
        image: ByteArray,
        captureInfo: CaptureInfo,
        imageScale: Float,
        requiredAspectRatios: List<AspectRatio> = PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        rectOfInterest: RectF = PageStorageProcessor.Configuration.DEFAULT().rectOfInterest,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size
    ): Flow<Page> = flow {

        // Automatic captures are labelled AUTOSNAPPING; every other capture is MANUAL_SNAP.
        val pageSource = if (captureInfo.isCapturedAutomatically)
            PageImageSource.AUTOSNAPPING
        else
            PageImageSource.MANUAL_SNAP

        val imageOrientationAngle = captureInfo.imageOrientation

        val configuration = PageStorageProcessor.Configuration(
            applyImageFilter = true,
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            imageOrientationAngle = imageOrientationAngle,
            requiredAspectRatios = requiredAspectRatios,
            rectOfInterest = rectOfInterest,
            pageImageSource = pageSource
        )

        // On OutOfMemoryError the identical add call runs once more, and a second failure
        // propagates to the collector.
        val result = try {
            draftPageFileStorage.add(image, configuration)
        } catch (_: OutOfMemoryError) {
            // Retry once after running out of memory
            draftPageFileStorage.add(image, configuration)
        }

        emit(result)
    }.take(1)
}
