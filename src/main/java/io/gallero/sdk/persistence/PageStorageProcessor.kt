package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import io.gallero.sdk.AspectRatio

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation

import java.io.File
import java.io.Serializable
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Creates pages in a page storage and writes their image files in the storage's image format.
 */
open class PageStorageProcessor(
    protected val contourDetector: ContourDetector,
    protected val pageStorage: PageStorage,
    protected val pageStorageSettings: PageStorageSettings,
    protected val imageProcessor: ImageProcessor,
    protected val imageFileIOProcessor: ImageFileIOProcessor,
) {
    /**
     * How a new page is made.
     */
    data class Configuration(
        val pageImageSource: PageImageSource = PageImageSource.MANUAL_SNAP,
        val applyImageFilter: Boolean = false,
        /** The largest size the stored image may have; 0 leaves that side free. */
        val documentImageSizeLimit: Size = Size(0, 0),
        /** Scale of the stored image, from 0 to 1. */
        val imageScale: Float = 1f,
        /** Clockwise turn, in degrees, that puts the image upright. */
        val imageOrientationAngle: Int = 0,
        val requiredAspectRatios: List<AspectRatio> = emptyList(),
        val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f),
    ) {
        data class Size(val height: Int, val width: Int) : Serializable

        companion object {
            @JvmStatic
            fun DEFAULT() = Configuration()
        }
    }

    /**
     * Stores the image as the new page's original image, with its preview; the polygon detected
     * within the rect of interest gives the page its status and cuts its document image, filtered
     * when asked.
     */
    fun createPage(image: Bitmap, configuration: Configuration): Page {
        val pageId = UUID.randomUUID().toString()
        val limit = configuration.documentImageSizeLimit
        val turned = configuration.imageOrientationAngle % 180 != 0
        val scale = listOf(configuration.imageScale,
            if (limit.width > 0) limit.width.toFloat() / (if (turned) image.height else image.width) else 1f,
            if (limit.height > 0) limit.height.toFloat() / (if (turned) image.width else image.height) else 1f).minOf { it }
        val scaled = if (scale == 1f) image else Bitmap.createScaledBitmap(image,
            maxOf(1, (image.width * scale).roundToInt()), maxOf(1, (image.height * scale).roundToInt()), true)
        val image = if (configuration.imageOrientationAngle % 360 == 0) scaled else
            imageProcessor.processBitmap(scaled, listOf(RotateOperation(configuration.imageOrientationAngle))) ?: scaled
        saveBitmapTo(pageStorage.getOriginalImage(pageId), image)
        createPreviewTo(pageStorage.getOriginalImagePreview(pageId), image)
        contourDetector.setRequiredAspectRatios(configuration.requiredAspectRatios)
        contourDetector.setRectOfInterest(configuration.rectOfInterest)
        val detection = contourDetector.detect(image)
        val page = Page(pageId, detection?.polygonF.orEmpty(), detection?.status ?: DetectionStatus.ERROR_NOTHING_DETECTED,
            source = configuration.pageImageSource)
        val operations = (if (page.polygon.isEmpty()) emptyList() else listOf(CropOperation(page.polygon))) +
            (if (configuration.applyImageFilter) listOf(FilterOperation(page.imageFilterType)) else emptyList())
        imageProcessor.processBitmap(image, operations)?.let {
            saveBitmapTo(pageStorage.getDocumentImage(pageId), it)
            createPreviewTo(pageStorage.getDocumentImagePreview(pageId), it)
        }
        return page
    }

    fun createPage(image: ByteArray, configuration: Configuration): Page =
        createPage(BitmapFactory.decodeByteArray(image, 0, image.size), configuration)

    /**
     * Writes the image scaled down to fit PREVIEW_SIZE on its longer side.
     */
    fun createPreviewTo(file: File, image: Bitmap) {
        val scale = minOf(1f, PREVIEW_SIZE.toFloat() / maxOf(image.width, image.height))
        val preview = Bitmap.createScaledBitmap(
            image, maxOf(1, (image.width * scale).toInt()), maxOf(1, (image.height * scale).toInt()), true
        )
        saveBitmapTo(file, preview)
    }

    fun createPreviewTo(file: File, image: ByteArray) =
        createPreviewTo(file, BitmapFactory.decodeByteArray(image, 0, image.size))

    fun saveBitmapTo(file: File, image: Bitmap) {
        file.parentFile?.mkdirs()
        val format = if (pageStorageSettings.imageFormat == CameraImageFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        imageFileIOProcessor.writeImage(image, format, QUALITY, file)
    }

    /**
     * Deletes the page's directory with all its images.
     */
    fun removePage(page: Page): Boolean = pageStorage.getPageDir(page.pageId).deleteRecursively()

    fun saveByteArrayTo(file: File, image: ByteArray) = saveBitmapTo(file, BitmapFactory.decodeByteArray(image, 0, image.size))

    companion object {
        private const val PREVIEW_SIZE = 600
        private const val QUALITY = 100
    }
}
