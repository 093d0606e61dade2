// Native engine stand-in helper: reads the grey levels of the images the engine stand-ins are given
// (NV21 luma plane, BGR bytes, Bitmap, JPEG) and finds the areas that stand out from the plain
// background; the recognizer stand-ins compute their answers from these areas. Orientation is not
// applied: areas are given in the pixels of the image as it came.
package engine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

import kotlin.math.abs

/** Grey levels (0-255) of one image, row by row. */
class Luma(val width: Int, val height: Int, private val levels: IntArray) {

    /**
     * Bounds of each 4-connected area whose level differs from the background (the level at the
     * top-left corner) by more than a quarter of the range, largest first; specks under 1/500 of the
     * image are dropped. A plain image has none.
     */
    fun regions(): List<Rect> {
        val background = levels[0]
        val seen = BooleanArray(levels.size)
        val stack = IntArray(levels.size)
        val regions = mutableListOf<Rect>()
        for (start in levels.indices) {
            if (seen[start] || abs(levels[start] - background) < 64) continue
            var top = 0
            var size = 0
            var minX = width; var minY = height; var maxX = 0; var maxY = 0
            stack[top++] = start
            seen[start] = true
            while (top > 0) {
                val p = stack[--top]
                val x = p % width
                val y = p / width
                size++
                minX = minOf(minX, x); maxX = maxOf(maxX, x); minY = minOf(minY, y); maxY = maxOf(maxY, y)
                for (q in intArrayOf(if (x > 0) p - 1 else -1, if (x < width - 1) p + 1 else -1,
                        if (y > 0) p - width else -1, if (y < height - 1) p + width else -1)) {
                    if (q >= 0 && !seen[q] && abs(levels[q] - background) >= 64) {
                        seen[q] = true
                        stack[top++] = q
                    }
                }
            }
            if (size * 500 >= levels.size) regions.add(Rect(minX, minY, maxX + 1, maxY + 1))
        }
        return regions.sortedByDescending { it.width() * it.height() }
    }

    /** The part of the image inside rect (clamped to the image). */
    fun crop(rect: Rect): Luma {
        val r = Rect(rect).apply { intersect(0, 0, width, height) }
        return Luma(r.width(), r.height(), IntArray(r.width() * r.height()) {
            levels[(r.top + it / r.width()) * width + r.left + it % r.width()]
        })
    }
}

fun nv21Luma(nv21: ByteArray, width: Int, height: Int) =
    Luma(width, height, IntArray(width * height) { nv21[it].toInt() and 0xFF })

fun bgrLuma(bgr: ByteArray, width: Int, height: Int) = Luma(width, height, IntArray(width * height) {
    ((bgr[3 * it].toInt() and 0xFF) + (bgr[3 * it + 1].toInt() and 0xFF) + (bgr[3 * it + 2].toInt() and 0xFF)) / 3
})

fun bitmapLuma(bitmap: Bitmap): Luma {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return Luma(bitmap.width, bitmap.height, IntArray(pixels.size) {
        ((pixels[it] shr 16 and 0xFF) + (pixels[it] shr 8 and 0xFF) + (pixels[it] and 0xFF)) / 3
    })
}

/** Null when the bytes are no image. */
fun jpegLuma(jpeg: ByteArray): Luma? = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { bitmapLuma(it) }
