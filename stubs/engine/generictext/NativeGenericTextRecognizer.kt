// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.generictext

import android.graphics.Rect

class NativeGenericTextRecognizer(private val ocrDirPath: String) {

    class Word(val text: String, val confidenceValue: Double, val rect: Rect)

    class Result(
        val rawString: String,
        val confidenceValue: Double,
        val listOfWords: List<Word>,
        val validationSuccessful: Boolean,
    )

    fun setConfiguration(config: NativeGenericTextRecognizerConfig) {
        TODO("text line recognition engine")
    }

    fun cleanRecognitionQueue() {
        TODO("text line recognition engine")
    }

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): Result? =
        TODO("text line recognition engine")
}
