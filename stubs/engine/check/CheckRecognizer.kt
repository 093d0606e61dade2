// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.check

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.check.model.CheckRecognizerStatus

class CheckRecognizer {

    /** What the engine read from one cheque image. */
    class Result(val status: CheckRecognizerStatus)

    fun recognizeNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int): Result? = TODO("cheque engine")

    fun recognizeBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): Result? = TODO("cheque engine")

    fun recognizeBitmap(image: Bitmap, orientation: Int): Result? = TODO("cheque engine")

    fun recognizeJpeg(image: ByteArray, orientation: Int): Result? = TODO("cheque engine")

    fun recognizeNv21WithFinder(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): Result? =
        TODO("cheque engine")
}
