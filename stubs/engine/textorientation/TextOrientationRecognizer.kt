// Native engine stand-in for the text orientation engine: computed from the image's marks
// (engine.ocr.InkLayout). Lines run the way that puts the most glyphs on a line; upright Latin text has more
// ink below the middle of its lines than above (its ascenders outnumber its descenders, so the
// x-height band sits low), which tells which way they are turned.
package io.gallero.textorientation

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import engine.ocr.InkLayout

import io.gallero.textorientation.model.TextOrientation

import kotlin.math.abs

class TextOrientationRecognizer(private val ocrDirPath: String) {

    fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        val rows = InkLayout.of(bitmap)
        val columns = rows.transposed()
        if (rows.lines.isEmpty()) return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
        val horizontal = rows.glyphs.size * columns.lines.size >= columns.glyphs.size * rows.lines.size
        val layout = if (horizontal) rows else columns
        var upper = 0
        var lower = 0
        for (line in layout.lines) {
            for (x in line.left until line.right) {
                for (y in line.top until line.bottom) {
                    if (!layout.ink(x, y)) continue
                    if (2 * y + 1 < line.top + line.bottom) upper++ else if (2 * y + 1 > line.top + line.bottom) lower++
                }
            }
        }
        // The columns' lower side is the image's right: text whose foot points right (top left) needs one clockwise turn.
        return when {
            abs(upper - lower).toFloat() / (upper + lower) < requestedConfidence -> TextOrientation.TEXT_ORIENTATION_LOWCONFIDENCE
            horizontal && lower >= upper -> TextOrientation.TEXT_ORIENTATION_NORMAL
            horizontal -> TextOrientation.TEXT_ORIENTATION_ROTATED180
            lower >= upper -> TextOrientation.TEXT_ORIENTATION_ROTATED90
            else -> TextOrientation.TEXT_ORIENTATION_ROTATED270
        }
    }

    fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int, requestedConfidence: Float): TextOrientation =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { recognizeBitmap(it, requestedConfidence) }
            ?: TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
}
