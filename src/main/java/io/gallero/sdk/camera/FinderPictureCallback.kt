/*
 * Turns raw JPEG bytes into a processed bitmap for subclasses. It rotates by the EXIF orientation,
 * crops to the finder outline when one is given, and hands the bitmap to onPictureTaken.
 */
package io.gallero.sdk.camera

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.Operation
import io.gallero.sdk.process.RotateOperation

abstract class FinderPictureCallback(val imageProcessor: ImageProcessor): BasePictureCallback {

    abstract fun onPictureTaken(bitmap: Bitmap, captureInfo: CaptureInfo)

    override fun onPictureTakenInternal(image: ByteArray, exifOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean) {
        val operations = mutableListOf<Operation>()

        // Rotate the picture according to the given orientation:
        operations.add(
                RotateOperation(exifOrientation)
        )

        // An empty outline means no crop, only rotation.
        if (finderRect.isNotEmpty()) operations.add(
                CropOperation(finderRect)
        )

        // Orientation is reported as 0 because the rotation is already in the operation list.
        onPictureTaken(imageProcessor.processJpeg(image, operations, true), CaptureInfo(0, isCapturedAutomatically))
    }

}
