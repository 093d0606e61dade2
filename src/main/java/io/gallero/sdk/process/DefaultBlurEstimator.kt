/*
 * Implements BlurEstimator by forwarding each of the four input formats, with its size and
 * orientation arguments unchanged, to a NativeBlurEstimator and returning its score as is.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

class DefaultBlurEstimator : BlurEstimator {

    /**
     * Mutable so another NativeBlurEstimator instance can be set in its place; every call uses
     * whichever one is current.
     */
    var nativeEstimator: NativeBlurEstimator = NativeBlurEstimator()

    override fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return nativeEstimator.estimate(nv21, width, height, orientation)
    }

    override fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return nativeEstimator.estimateInBGR(bgr, width, height, orientation)
    }

    override fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float {
        return nativeEstimator.estimateInBitmap(bitmap, orientation)
    }

    override fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return nativeEstimator.estimateInJPEG(jpeg, width, height, orientation)
    }
}
