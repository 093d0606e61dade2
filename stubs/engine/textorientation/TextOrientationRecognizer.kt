// Native engine stand-in: declares the members the SDK calls on this engine class, so the graph builds;
// the engine itself (which the code reaches only behind a passed license check) is not here.
package io.gallero.textorientation

import android.graphics.Bitmap

import io.gallero.textorientation.model.TextOrientation

class TextOrientationRecognizer(private val ocrDirPath: String) {

    fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation =
        TODO("text orientation engine")

    fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int, requestedConfidence: Float): TextOrientation =
        TODO("text orientation engine")
}
