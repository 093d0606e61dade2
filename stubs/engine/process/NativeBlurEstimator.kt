// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.sdk.process

import android.graphics.Bitmap

class NativeBlurEstimator {

    fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float = TODO("blur estimation engine")

    fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float = TODO("blur estimation engine")

    fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float = TODO("blur estimation engine")

    fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float = TODO("blur estimation engine")
}
