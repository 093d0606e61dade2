/*
 * Converts a raw NV21 camera frame into a saved draft page. saveCameraFrame encodes the frame to
 * JPEG through convertNV21ToJPEG. It then builds a filtered storage configuration tagged as a
 * camera-frame source and passes both to DraftPageFileStorage.add. All of this runs lazily inside
 * a cold Flow, so nothing is encoded or stored until a collector subscribes, and the stored result
 * is emitted once.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.PageStorageProcessor
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveCameraFrameUseCase constructor(
    private val draftPageFileStorage: DraftPageFileStorage,
) {

    /**
     * Each tuning parameter besides the frame bytes, size and orientation falls back to the
     * matching field of a default storage configuration.
     */
    fun saveCameraFrame(
        nv21Image: ByteArray, imageWidth: Int, imageHeight: Int,
        imageOrientation: Int,
        imageScale: Float = PageStorageProcessor.Configuration.DEFAULT().imageScale,
        requiredAspectRatios: List<AspectRatio> = PageStorageProcessor.Configuration.DEFAULT().requiredAspectRatios,
        rectOfInterest: RectF = PageStorageProcessor.Configuration.DEFAULT().rectOfInterest,
        documentImageSizeLimit: PageStorageProcessor.Configuration.Size = PageStorageProcessor.Configuration.DEFAULT().documentImageSizeLimit

    ): Flow<Any?> = flow {

        val jpegImage = convertNV21ToJPEG(nv21Image, imageWidth, imageHeight)
        val pageSource = PageImageSource.CAMERA_FRAME

        val configuration = PageStorageProcessor.Configuration(
            applyImageFilter = true,
            documentImageSizeLimit = documentImageSizeLimit,
            imageScale = imageScale,
            imageOrientationAngle = imageOrientation,
            requiredAspectRatios = requiredAspectRatios,
            rectOfInterest = rectOfInterest,
            pageImageSource = pageSource
        )

        // If the first add throws OutOfMemoryError, the same JPEG and configuration are passed to
        // add once more; an error from that second call reaches the collector.
        val result = try {
            draftPageFileStorage.add(jpegImage, configuration)
        } catch (_: OutOfMemoryError) {
            // Retry once after running out of memory
            draftPageFileStorage.add(jpegImage, configuration)
        }

        emit(result)
    }.take(1)

    internal fun convertNV21ToJPEG(
        nv21Image: ByteArray,
        imageWidth: Int,
        imageHeight: Int
    ): ByteArray {
        ByteArrayOutputStream().use {
            // Encodes the whole frame at quality 100; null strides make YuvImage derive row
            // strides from imageWidth, so the buffer must be packed NV21 of exactly these
            // dimensions.
            YuvImage(
                nv21Image,
                ImageFormat.NV21,
                imageWidth,
                imageHeight,
                null
            ).compressToJpeg(Rect(0, 0, imageWidth, imageHeight), 100, it)
            return it.toByteArray()
        }
    }
}
