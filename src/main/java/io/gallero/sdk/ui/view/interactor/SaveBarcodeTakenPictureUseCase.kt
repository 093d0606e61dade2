/*
 * Decodes captured image bytes, rotates the bitmap when an orientation is given, saves it as a
 * JPEG in the barcode images directory and emits the file path.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import java.io.File
import java.util.UUID

class SaveBarcodeTakenPictureUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {

    fun saveTakenPicture(image: ByteArray, imageOrientation: Int = 0): Flow<String> {
        return flow {
            val imageFile =
                File(barcodeFileStorage.barcodeImagesDirectory.path + "/" + UUID.randomUUID().toString() + ".jpg")
            // Default options decode at full size. Nothing is decoded until the flow is collected.
            var bitmap = BitmapFactory.decodeByteArray(
                image,
                0,
                image.size,
                BitmapFactory.Options(),
            )
            // Orientation is in degrees. An orientation of 0 skips the rotated copy; a value such
            // as 90 yields a bitmap with width and height swapped.
            if (imageOrientation != 0) {
                val matrix = Matrix()
                matrix.postRotate(imageOrientation.toFloat())

                // rotate the bitmap by the image orientation
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0, 0,
                    bitmap.width, bitmap.height,
                    matrix,
                    false,
                )
            }
            // Both branches reach this line, so the rotated copy or the original bitmap is written
            // at JPEG quality 100.
            imageFileIOProcessor.writeImage(bitmap, Bitmap.CompressFormat.JPEG, 100, imageFile)
            emit(imageFile.path)
        }.buffer(1)
    }
}
