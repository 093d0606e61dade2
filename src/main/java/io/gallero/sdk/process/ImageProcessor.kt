package io.gallero.sdk.process

import android.graphics.Bitmap

import io.gallero.sdk.blob.BlobManager

/**
 * Applies image processing operations (crop, rotate, filters) to images.
 */
class ImageProcessor(val type: Type, private val blobManager: BlobManager) {

    /**
     * BASE runs the classic filters; ML_BASED also runs the model-based ones.
     */
    enum class Type { BASE, ML_BASED }

    fun processNv21(nv21: ByteArray, width: Int, height: Int, operation: Operation): Bitmap? =
        processNv21(nv21, width, height, listOf(operation))

    fun processNv21(nv21: ByteArray, width: Int, height: Int, operations: List<Operation>): Bitmap? =
        TODO("image processing")

    fun processBitmap(bitmap: Bitmap, operations: List<Operation>): Bitmap? = TODO("image processing")
}
