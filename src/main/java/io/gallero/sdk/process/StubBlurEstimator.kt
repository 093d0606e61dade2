/*
 * Blur estimator that does no work. Every method ignores the image data, the dimensions and the
 * orientation and returns 0f for NV21, Bitmap, BGR and JPEG input alike, so callers always get the
 * same score whatever frame they pass.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

class StubBlurEstimator : BlurEstimator {
    override fun estimate(nv21: ByteArray,
                          width: Int,
                          height: Int,
                          orientation: Int
    ): Float = 0f

    override fun estimateInBitmap(bitmap: Bitmap,
                                  orientation: Int
    ): Float = 0f

    override fun estimateInBGR(bgr: ByteArray,
                               width: Int,
                               height: Int,
                               orientation: Int
    ): Float = 0f

    override fun estimateInJPEG(jpeg: ByteArray,
                                width: Int,
                                height: Int,
                                orientation: Int
    ): Float = 0f
}
