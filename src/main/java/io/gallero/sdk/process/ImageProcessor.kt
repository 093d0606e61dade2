/*
 * Each call passes the image data and the serialized operation list to a single core processor.
 * The core processor is built lazily on first use. For ML_BASED, the model-based configuration is
 * first initialized with the path of the blob manager's models folder.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.PointF

import com.google.gson.GsonBuilder

import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.core.processor.ImageProcessorConfiguration
import io.gallero.sdk.process.adapter.ImageFilterTuneTypeAdapter
import io.gallero.sdk.process.adapter.ImageFilterTypeAdapter
import io.gallero.sdk.process.adapter.PointFAdapter

/**
 * Applies image processing operations (crop, rotate, filters) to images: the operations, in their
 * order, go as JSON to the core image processor.
 */
class ImageProcessor(val type: Type, private val blobManager: BlobManager) {

    /**
     * BASE runs the classic filters; ML_BASED also runs the model-based ones.
     */
    enum class Type { BASE, ML_BASED }

    /**
     * The lazy block runs once per instance, so the model setup happens only at the first
     * processing call, and type is read at that point.
     */
    private val processor by lazy {
        if (type == Type.ML_BASED) ImageProcessorConfiguration.initModelBased(blobManager.imageProcessorModelsFolderFile.path)
        io.gallero.sdk.core.processor.ImageProcessor()
    }

    /**
     * Wraps the single operation in a one-element list, so it serializes the same way as the list
     * overload.
     */
    fun processNv21(nv21: ByteArray, width: Int, height: Int, operation: Operation): Bitmap? =
        processNv21(nv21, width, height, listOf(operation))

    fun processNv21(nv21: ByteArray, width: Int, height: Int, operations: List<Operation>): Bitmap? =
        processor.processNv21(nv21, width, height, gson.toJson(operations))

    /**
     * Unlike the other calls, this one returns a non-null Bitmap and passes forceCpu through to
     * the core processor.
     */
    fun processJpeg(jpeg: ByteArray, operations: List<Operation>, forceCpu: Boolean = false): Bitmap =
        processor.processJpeg(jpeg, gson.toJson(operations), forceCpu)

    fun processBitmap(bitmap: Bitmap, operations: List<Operation>): Bitmap? =
        processor.processBitmap(bitmap, gson.toJson(operations))

    companion object {
        // One Gson is shared by every instance; the adapters give filter types, tune types and
        // points their own JSON form.
        private val gson = GsonBuilder()
            .registerTypeAdapter(ImageFilterType::class.java, ImageFilterTypeAdapter())
            .registerTypeAdapter(ImageFilterTuneType::class.java, ImageFilterTuneTypeAdapter())
            .registerTypeAdapter(PointF::class.java, PointFAdapter())
            .create()
    }
}
