// Native engine stand-in helper (OCR, text orientation, text lines): finds the dark marks of a grey
// image and groups them into glyphs, words, lines and paragraphs by the blank columns and rows
// between them. It reads no letters: each glyph is written as '?'.
package engine.ocr

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect

class InkLayout(private val grey: IntArray, val width: Int, val height: Int) {

    /** A mark's box (right and bottom exclusive), its text and its confidence (0..100, the share of ink in the box). */
    class Box(val left: Int, val top: Int, val right: Int, val bottom: Int, val text: String, val confidence: Float)

    val glyphs = mutableListOf<Box>()
    val words = mutableListOf<Box>()
    val lines = mutableListOf<Box>()
    val paragraphs = mutableListOf<Box>()

    fun ink(x: Int, y: Int) = grey[y * width + x] < 128

    init {
        for (rows in runs(height) { y -> (0 until width).any { ink(it, y) } }) {
            val lineGlyphs = runs(width) { x -> rows.any { ink(x, it) } }.map { columns ->
                val inkRows = rows.filter { y -> columns.any { ink(it, y) } }
                val inkCount = columns.sumOf { x -> rows.count { ink(x, it) } }
                Box(columns.first, inkRows.first(), columns.last + 1, inkRows.last() + 1, "?",
                    100f * inkCount / (columns.count() * inkRows.size))
            }
            glyphs += lineGlyphs
            // A gap wider than a third of the line's height starts a new word.
            val lineWords = split(lineGlyphs) { a, b -> b.left - a.right > rows.count() / 3 }.map { merge(it, "") }
            words += lineWords
            lines += merge(lineWords, " ")
        }
        // A gap taller than the line above starts a new paragraph.
        paragraphs += split(lines) { a, b -> b.top - a.bottom > a.bottom - a.top }.map { merge(it, "\n") }
    }

    val text: String
        get() = paragraphs.joinToString("") { it.text + "\n\n" }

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

    private fun split(boxes: List<Box>, gap: (Box, Box) -> Boolean): List<List<Box>> =
        boxes.fold(mutableListOf<MutableList<Box>>()) { groups, box ->
            if (groups.isEmpty() || gap(groups.last().last(), box)) groups += mutableListOf(box) else groups.last() += box
            groups
        }

    private fun merge(parts: List<Box>, separator: String) = Box(
        parts.minOf { it.left }, parts.minOf { it.top }, parts.maxOf { it.right }, parts.maxOf { it.bottom },
        parts.joinToString(separator) { it.text }, parts.map { it.confidence }.average().toFloat())

    companion object {
        @JvmStatic
        fun of(bitmap: Bitmap): InkLayout {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // Transparent pixels count as paper.
            val grey = pixels.map { if (Color.alpha(it) < 128) 255 else (Color.red(it) * 299 + Color.green(it) * 587 + Color.blue(it) * 114) / 1000 }
            return InkLayout(grey.toIntArray(), bitmap.width, bitmap.height)
        }

        /** The luminance plane of an NV21 frame, within the area when one is given. */
        fun ofNv21(nv21: ByteArray, width: Int, height: Int, area: Rect?): InkLayout {
            val r = area ?: Rect(0, 0, width, height)
            return InkLayout(IntArray(r.width() * r.height()) {
                nv21[(r.top + it / r.width()) * width + r.left + it % r.width()].toInt() and 0xff
            }, r.width(), r.height())
        }
    }
}
