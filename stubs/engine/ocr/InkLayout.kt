// Native engine stand-in helper (text orientation): finds the dark marks of a grey image and groups
// them into glyphs and lines by the blank columns and rows between them.
package engine.ocr

import android.graphics.Bitmap
import android.graphics.Color

class InkLayout(private val grey: IntArray, val width: Int, val height: Int) {

    /** A mark's box (right and bottom exclusive). */
    class Box(val left: Int, val top: Int, val right: Int, val bottom: Int)

    val glyphs = mutableListOf<Box>()
    val lines = mutableListOf<Box>()

    fun ink(x: Int, y: Int) = grey[y * width + x] < 128

    init {
        for (rows in runs(height) { y -> (0 until width).any { ink(it, y) } }) {
            val lineGlyphs = runs(width) { x -> rows.any { ink(x, it) } }.map { columns ->
                val inkRows = rows.filter { y -> columns.any { ink(it, y) } }
                Box(columns.first, inkRows.first(), columns.last + 1, inkRows.last() + 1)
            }
            glyphs += lineGlyphs
            lines += Box(lineGlyphs.minOf { it.left }, lineGlyphs.minOf { it.top }, lineGlyphs.maxOf { it.right },
                lineGlyphs.maxOf { it.bottom })
        }
    }

    /** The same image turned on its diagonal: its rows are this image's columns. */
    fun transposed() = InkLayout(IntArray(grey.size) { grey[(it % height) * width + it / height] }, height, width)

    private fun runs(count: Int, marked: (Int) -> Boolean): List<IntRange> {
        val result = mutableListOf<IntRange>()
        var start = -1
        for (i in 0..count) {
            val m = i < count && marked(i)
            if (m && start < 0) start = i
            if (!m && start >= 0) {
                result += start until i
                start = -1
            }
        }
        return result
    }

    companion object {
        @JvmStatic
        fun of(bitmap: Bitmap): InkLayout {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // Transparent pixels count as paper.
            val grey = pixels.map { if (Color.alpha(it) < 128) 255 else (Color.red(it) * 299 + Color.green(it) * 587 + Color.blue(it) * 114) / 1000 }
            return InkLayout(grey.toIntArray(), bitmap.width, bitmap.height)
        }
    }
}
