// Native engine stand-in for the text line engine: reads the frame's luminance within the finder
// (engine.ocr.InkLayout, which reads no letters: each glyph is '?'), runs the cleaner, the
// validation pattern and callback, and counts how many of the last accumulated frames gave the
// same text.
package io.gallero.generictext

import android.graphics.Rect

import engine.ocr.InkLayout

class NativeGenericTextRecognizer(private val ocrDirPath: String) {

    class Word(val text: String, val confidenceValue: Double, val rect: Rect)

    class Result(
        val rawString: String,
        val confidenceValue: Double,
        val listOfWords: List<Word>,
        val validationSuccessful: Boolean,
    )

    private var config: NativeGenericTextRecognizerConfig? = null
    private val queue = ArrayDeque<String>()

    fun setConfiguration(config: NativeGenericTextRecognizerConfig) {
        this.config = config
    }

    fun cleanRecognitionQueue() {
        queue.clear()
    }

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Result? {
        val layout = InkLayout.ofNv21(nv21, width, height, finderRect)
        val raw = layout.lines.joinToString("\n") { it.text }
        val c = config
        val text = c?.cleanerCallback?.clean(raw) ?: raw
        val pattern = c?.validationPattern?.toRegex()
        val valid = text.isNotEmpty() &&
            (pattern == null || if (c.matchSubstringForPattern) pattern.containsMatchIn(text) else pattern.matches(text)) &&
            c?.validationCallback?.validate(text) != false
        queue.addLast(text)
        while (queue.size > (c?.maximumNumberOfAccumulatedFrames ?: 1)) queue.removeFirst()
        val stable = queue.count { it == text } >= (c?.minimumNumberOfRequiredFramesWithEqualRecognitionResult ?: 1)
        return Result(
            text,
            layout.lines.map { it.confidence.toDouble() }.average().takeIf { !it.isNaN() } ?: 0.0,
            layout.words.map { Word(it.text, it.confidence.toDouble(), Rect(it.left, it.top, it.right, it.bottom)) },
            valid && stable,
        )
    }
}
