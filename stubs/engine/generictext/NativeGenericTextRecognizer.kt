// Native engine stand-in for the text line engine: reads the frame's luminance within the finder
// with the OCR stand-in (com.googlecode.tesseract.android.TessBaseAPI, Tesseract) in the configured
// languages from the OCR data directory, keeping to the allowed symbols when there are any; runs the
// cleaner, the validation pattern and callback, and counts how many of the last accumulated frames
// gave the same text. Until it is configured it runs on the defaults DefaultGenericTextRecognizer
// declares.
package io.gallero.generictext

import android.graphics.Rect

import com.googlecode.tesseract.android.TessBaseAPI

import engine.ocr.readFrame

class NativeGenericTextRecognizer(private val ocrDirPath: String) {

    class Word(val text: String, val confidenceValue: Double, val rect: Rect)

    class Result(
        val rawString: String,
        val confidenceValue: Double,
        val listOfWords: List<Word>,
        val validationSuccessful: Boolean,
    )

    private var config = NativeGenericTextRecognizerConfig(2, 3, 0, false, "", "eng", null,
        NativeTextFilterStrategy.Document.nativeId, null, null)
    private val queue = ArrayDeque<String>()

    fun setConfiguration(config: NativeGenericTextRecognizerConfig) {
        this.config = config
    }

    fun cleanRecognitionQueue() {
        queue.clear()
    }

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Result? {
        val c = config
        val words = mutableListOf<Word>()
        val lineConfidences = mutableListOf<Double>()
        val raw = readFrame(nv21, width, height, finderRect, ocrDirPath, c.languages, c.allowedSymbols) { tess ->
            val whole = tess.utF8Text ?: ""
            for (level in listOf(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, TessBaseAPI.PageIteratorLevel.RIL_WORD)) {
                val iterator = tess.resultIterator ?: break
                iterator.begin()
                do {
                    val text = iterator.getUTF8Text(level) ?: break
                    if (level == TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE) {
                        lineConfidences += iterator.confidence(level).toDouble()
                    } else {
                        val box = iterator.getBoundingBox(level)
                        words += Word(text, iterator.confidence(level).toDouble(), Rect(box[0], box[1], box[2], box[3]))
                    }
                } while (iterator.next(level))
            }
            whole
        }
        val text = c.cleanerCallback?.clean(raw) ?: raw
        val pattern = c.validationPattern?.toRegex()
        val valid = text.isNotEmpty() &&
            (pattern == null || if (c.matchSubstringForPattern) pattern.containsMatchIn(text) else pattern.matches(text)) &&
            c.validationCallback?.validate(text) != false
        queue.addLast(text)
        while (queue.size > c.maximumNumberOfAccumulatedFrames) queue.removeFirst()
        val stable = queue.count { it == text } >= c.minimumNumberOfRequiredFramesWithEqualRecognitionResult
        return Result(text, lineConfidences.average().takeIf { !it.isNaN() } ?: 0.0, words, valid && stable)
    }
}
