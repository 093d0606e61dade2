/*
 * Declares blur estimates for one image given as NV21, bitmap, BGR or JPEG data, each with an
 * orientation.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

interface BlurEstimator {

    fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float

    fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float

    fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float

    fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float
}

