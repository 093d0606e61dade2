/*
 * Turns CameraX frames into bitmaps. convertYUV420toNV21 packs an ImageProxy's three planes into
 * one tight NV21 array, and convertNV21ToBitmap decodes such an array to opaque ARGB and rotates
 * it. The decoder reads each chroma pair V first, which matches what the packer writes.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.camera.core.ImageProxy

object PreviewImageUtil {

    /**
     * Copies a YUV_420_888 image into one NV21 buffer, honouring the planes' row and pixel strides.
     */
    fun convertYUV420toNV21(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        // Full-size luma plus an interleaved quarter-size chroma block, so a 4x2 frame takes 8 + 4
        // = 12 bytes.
        val nv21 = ByteArray(width * height * 3 / 2)
        val yPlane = image.planes[0]
        val yBuffer = yPlane.buffer
        var index = 0
        for (row in 0 until height) {
            for (col in 0 until width) {
                nv21[index++] = yBuffer.get(row * yPlane.rowStride + col * yPlane.pixelStride)
            }
        }
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                // Writing V before U in every pair gives the NV21 order that the decoder expects.
                nv21[index++] = vPlane.buffer.get(row * vPlane.rowStride + col * vPlane.pixelStride)
                nv21[index++] = uPlane.buffer.get(row * uPlane.rowStride + col * uPlane.pixelStride)
            }
        }
        return nv21
    }

    /**
     * Decodes an NV21 frame into an ARGB bitmap, turned clockwise by rotation degrees.
     */
    fun convertNV21ToBitmap(nv21: ByteArray, width: Int, height: Int, rotation: Int): Bitmap {
        val argb = IntArray(width * height)
        val frameSize = width * height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val lum = (nv21[y * width + x].toInt() and 0xff) - 16
                val uvIndex = frameSize + (y / 2) * width + (x / 2) * 2
                // A chroma byte past the end of the array falls back to 128, which centres to 0
                // and adds no colour.
                val v = (nv21.getOrElse(uvIndex) { 128.toByte() }.toInt() and 0xff) - 128
                val u = (nv21.getOrElse(uvIndex + 1) { 128.toByte() }.toInt() and 0xff) - 128
                val c = 1192 * lum.coerceAtLeast(0)
                // The coefficients carry 10 fractional bits, which shr 10 drops. With Y 235 and U
                // and V at 128, c is 261048, so r, g and b are each 254.
                val r = ((c + 1634 * v) shr 10).coerceIn(0, 255)
                val g = ((c - 833 * v - 400 * u) shr 10).coerceIn(0, 255)
                val b = ((c + 2066 * u) shr 10).coerceIn(0, 255)
                argb[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
        if (rotation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
}
