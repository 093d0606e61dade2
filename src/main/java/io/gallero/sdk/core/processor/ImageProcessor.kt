/*
 * Wraps a native image-processing object: ctor creates it at construction and nativeHandle holds
 * its pointer. Each public process method forwards that pointer, the input (Bitmap, JPEG bytes, or
 * NV21 bytes with dimensions), the operations string and forceCpu to a matching external function
 * that returns a Bitmap.
 */
package io.gallero.sdk.core.processor

import android.graphics.Bitmap

class ImageProcessor {

    @JvmField
    val nativeHandle = ctor()

    init {
        // A zero handle means ctor failed, so construction is aborted before any call could pass a
        // null pointer to native code.
        if (nativeHandle == 0L) {
            throw IllegalStateException("Failed to create native resources.")
        }
    }

    fun finalize() {
        dtor(nativeHandle)
    }

    fun process(image: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap {
        return processBitmap(image, operations, forceCpu)
    }

    // the CORE API

    fun processBitmap(image: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap {
        return processImage(nativeHandle, image, operations, forceCpu)
    }

    fun processJpeg(jpeg: ByteArray, operations: String, forceCpu: Boolean = false): Bitmap {
        // This resolves to the private external overload that takes the handle first, not to this
        // method itself.
        return processJpeg(nativeHandle, jpeg, operations, forceCpu)
    }

    fun processNv21(nv21: ByteArray, width: Int, height: Int, operations: String, forceCpu: Boolean = false): Bitmap {
        return processNv21(nativeHandle, nv21, width, height, operations, forceCpu)
    }


    private external fun ctor(): Long

    private external fun dtor(ptr: Long)

    private external fun processImage(ptr: Long, bitmap: Bitmap, operations: String, forceCpu: Boolean = false): Bitmap

    private external fun processJpeg(ptr: Long, jpeg: ByteArray, operations: String, forceCpu: Boolean = false): Bitmap

    private external fun processNv21(ptr: Long, nv21: ByteArray, width: Int, height: Int, operations: String, forceCpu: Boolean = false): Bitmap
}
