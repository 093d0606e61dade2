/*
 * Writes a preview bitmap as a JPEG into the barcode images directory and emits the path of the
 * written file. Each collection writes a new file.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import java.io.File
import java.util.UUID

class SaveBarcodePreviewFrameUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {

    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> {
        return flow {
            val imageFile =
                File(barcodeFileStorage.barcodeImagesDirectory.path + "/" + UUID.randomUUID().toString() + ".jpg")
            imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, 100, imageFile)
            emit(imageFile.path)
        }.buffer(1)
    }
}
