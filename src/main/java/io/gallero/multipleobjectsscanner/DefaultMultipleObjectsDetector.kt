/*
 * Wraps a native multiple-objects detector behind the MultipleObjectsDetector interface. Each
 * detect call passes the native pointer that runDisposing supplies to a JNI function, together
 * with the frame and the aspect-ratio bounds from the current params, and returns the native
 * result as a list of Polygon. setParams only swaps the stored params, so a change takes effect at
 * the next detect call.
 */
package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap

import io.gallero.multipleobjectsscanner.model.Polygon

import jni.NativeHandle

import multipleobjects.MultipleObjectsDetector

class DefaultMultipleObjectsDetector : NativeHandle(), MultipleObjectsDetector {

    /**
     * Starts from default Params. setParams replaces it as a whole, and nothing here changes it in
     * place.
     */
    private var params: MultipleObjectsDetector.Params = MultipleObjectsDetector.Params()

    external override fun ctor(): Long

    /**
     * The NV21 bytes, width, height and orientation are forwarded unchanged, with no size check on
     * the Kotlin side.
     */
    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon> {
        return runDisposing { corePtr ->
            detectNV21(
                corePtr,
                nv21, width, height, orientation,
                params.minAspectRatio,
                params.maxAspectRatio
            )
        }
    }

    override fun detectFromBitmap(
        image: Bitmap,
        orientation: Int
    ): List<Polygon> {
        return runDisposing { corePtr ->
            detectBitmap(
                corePtr,
                image, orientation,
                params.minAspectRatio,
                params.maxAspectRatio
            )
        }
    }

    /**
     * Native counterpart of ctor; it receives the pointer that ctor returned.
     */
    external override fun dtor(corePtr: Long)

    private external fun detectBitmap(
        coreInstancePtr: Long,
        image: Bitmap,
        orientation: Int,
        minAspectRatio: Float,
        maxAspectRatio: Float
    ): List<Polygon>

    private external fun detectNV21(
        coreInstancePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        minAspectRatio: Float,
        maxAspectRatio: Float
    ): List<Polygon>

    override fun setParams(params: MultipleObjectsDetector.Params) {
        this.params = params
    }
}
