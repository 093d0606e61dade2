// Native engine stand-in: the blur estimation engine. It scores blur from the image's own pixels:
// the variance of the Laplacian of its luminance (how much edge detail it holds), mapped to 0..1,
// near 0 for a sharp image and towards 1 as the edges fade. The orientation does not change it.
package io.gallero.sdk.process

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

class NativeBlurEstimator {

    fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float =
        estimate(width, height) { x, y -> nv21[y * width + x].toInt() and 0xff }

    fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float =
        estimate(width, height) { x, y ->
            val i = (y * width + x) * 3
            luminance(bgr[i + 2].toInt() and 0xff, bgr[i + 1].toInt() and 0xff, bgr[i].toInt() and 0xff)
        }

    fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return estimate(bitmap.width, bitmap.height) { x, y ->
            pixels[y * bitmap.width + x].let { luminance(Color.red(it), Color.green(it), Color.blue(it)) }
        }
    }

    fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float =
        estimateInBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size), orientation)

    private fun luminance(red: Int, green: Int, blue: Int) = (red * 299 + green * 587 + blue * 114) / 1000

    private fun estimate(width: Int, height: Int, luminance: (Int, Int) -> Int): Float {
        var sum = 0.0
        var sumOfSquares = 0.0
        var count = 0
        for (y in 1 until height - 1) for (x in 1 until width - 1) {
            val laplacian = 4 * luminance(x, y) - luminance(x - 1, y) - luminance(x + 1, y) - luminance(x, y - 1) - luminance(x, y + 1)
            sum += laplacian
            sumOfSquares += laplacian.toDouble() * laplacian
            count++
        }
        if (count == 0) return 1f
        val variance = sumOfSquares / count - (sum / count) * (sum / count)
        return (1.0 / (1.0 + variance / 100.0)).toFloat()
    }
}
