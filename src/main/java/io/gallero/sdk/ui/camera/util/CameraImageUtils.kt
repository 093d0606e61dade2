/*
 * Stateless conversions of camera images: an ImageProxy to JPEG bytes, either copied or encoded
 * from YUV, and a Bitmap to NV21 bytes through integer colour formulas.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import androidx.camera.core.ImageProxy
import io.gallero.sdk.exceptions.camera.CodecFailedException
import java.io.ByteArrayOutputStream
import java.io.IOException

object CameraImageUtils {

    /**
     * JPEG bytes of a captured image: a JPEG image is copied as it is, a YUV one is encoded.
     */
    @Throws(IOException::class, CodecFailedException::class)
    fun imageToJpegByteArray(image: ImageProxy): ByteArray {
        // A JPEG capture already holds encoded bytes in its single plane, so they are copied out
        // rather than encoded again.
        if (image.format == ImageFormat.JPEG) {
            val buffer = image.planes[0].buffer
            // Resets the position to 0 so the whole buffer is copied even if it was read before.
            buffer.rewind()
            return ByteArray(buffer.remaining()).also { buffer.get(it) }
        }
        // Other formats are repacked into NV21, a layout YuvImage accepts.
        val nv21 = PreviewImageUtil.convertYUV420toNV21(image)
        val out = ByteArrayOutputStream()
        val yuv = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
        // Quality 100 on the 0..100 scale, over the whole image; a false return throws instead of
        // handing back partial bytes.
        if (!yuv.compressToJpeg(Rect(0, 0, image.width, image.height), 100, out)) {
            throw CodecFailedException("Encode bitmap failed.", CodecFailedException.FailureType.ENCODE_FAILED)
        }
        return out.toByteArray()
    }

    /**
     * NV21 bytes (full-size Y plane, then interleaved V and U at half resolution) of a bitmap of
     * the given size.
     */
    fun bitmapToNv21(bitmap: Bitmap, width: Int, height: Int): ByteArray {
        // getPixels throws if width or height exceeds the bitmap's size.
        val argb = IntArray(width * height)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        // Y takes width*height bytes, and V and U take a quarter of that each, so 1.5 bytes per
        // pixel; for example, 4x2 gives 12 bytes.
        val nv21 = ByteArray(width * height * 3 / 2)
        var uvIndex = width * height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val color = argb[y * width + x]
                val r = (color shr 16) and 0xff
                val g = (color shr 8) and 0xff
                val b = color and 0xff
                // Integer luma on the 16..235 range: white (255,255,255) gives 235 and black gives
                // 16.
                nv21[y * width + x] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).coerceIn(0, 255).toByte()
                // Chroma comes from the top-left pixel of each 2x2 block, V first and then U. With
                // an odd side there are more blocks than room, and the bounds check stops the
                // writes. Example: 3x3 has 13 bytes and 4 blocks, but only 2 V/U pairs are
                // written.
                if (y % 2 == 0 && x % 2 == 0 && uvIndex + 1 < nv21.size) {
                    nv21[uvIndex++] = (((112 * r - 94 * g - 18 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                    nv21[uvIndex++] = (((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128).coerceIn(0, 255).toByte()
                }
            }
        }
        return nv21
    }
}
