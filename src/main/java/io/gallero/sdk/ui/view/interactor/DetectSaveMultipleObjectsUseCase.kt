/*
 * Turns one captured image into several pages, one per object found on it. The bytes are decoded
 * to a bitmap and rotated by the capture orientation, and the detector then returns a polygon per
 * object. For each polygon, the whole rotated bitmap is stored as a new page and cropped to that
 * polygon by the page processor. The finished pages are emitted once, in detector order, when the
 * flow is collected.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.multipleobjectsscanner.model.Polygon
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import multipleobjects.MultipleObjectsDetector

class DetectSaveMultipleObjectsUseCase(
    private val pageProcessor: PageProcessor,
    private val pageFileStorage: PageFileStorage,
    private val imageProcessor: ImageProcessor,
    private val multipleObjectsDetector: MultipleObjectsDetector,
) {
    fun detectAndSave(image: ByteArray, captureInfo: CaptureInfo): Flow<List<Page>> {
        return flow {
            // decode the image buffer into Bitmap, and rotate the image correctly:
            val bitmap = encodeAndRotateImage(image, captureInfo.imageOrientation)
            // detect all contours on the bitmap and create Pages from them:
            val pages = detectObjectsIntoPages(bitmap, captureInfo)
            emit(pages)
        }
    }

    private fun encodeAndRotateImage(image: ByteArray, imageOrientation: Int): Bitmap {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        val processedBitmap = imageProcessor.processBitmap(
            bitmap, listOf(
                RotateOperation(
                    imageOrientation
                )
            )
        )
        // The !! makes the flow fail with an exception if the processor returns null.
        return processedBitmap!!
    }

    private fun detectObjectsIntoPages(bitmap: Bitmap, captureInfo: CaptureInfo): List<Page> {
        val detectedObjects: List<Polygon> = multipleObjectsDetector.detectFromBitmap(bitmap, 0)
        val result = mutableListOf<Page>()
        // The same source value is applied to every page made from this capture.
        val imageSource =
            if (captureInfo.isCapturedAutomatically) PageImageSource.AUTOSNAPPING else PageImageSource.MANUAL_SNAP
        // Each object stores the full bitmap again, so three objects create three page files
        // before cropping. With no objects found, an empty list is emitted.
        detectedObjects.forEach { detectedObject ->
            // generate a page instance which will have page-size image in it
            val page = pageFileStorage.add(bitmap).let {
                // The empty polygon and OK status are only initial values; the page kept is the
                // one cropAndRotate returns.
                Page(
                    pageId = it,
                    polygon = listOf(),
                    detectionStatus = DetectionStatus.OK,
                    imageFilterType = ImageFilterType.NONE,
                    source = imageSource
                )
            }
            // crop the page-sized image and create page-sized cropped image file
            // and put its detected polygon parameters into the page object
            val croppedPage = pageProcessor.cropAndRotate(page, 0, detectedObject.polygonF)
            // The cropped page is collected, not the initial one built above.
            result.add(croppedPage)
        }
        return result
    }
}
