// Native engine stand-in helper (text lines, MRZ): hands the luminance of an NV21 frame, within an
// area when one is given, to the OCR stand-in (com.googlecode.tesseract.android.TessBaseAPI,
// Tesseract) in the given languages, kept to the allowed symbols when there are any.
package engine.ocr

import android.graphics.Rect

import com.googlecode.tesseract.android.TessBaseAPI

/** Runs read on the engine set up with the frame's grey levels, and frees the engine after it. */
fun <T> readFrame(nv21: ByteArray, width: Int, height: Int, area: Rect?, ocrDirPath: String, languages: String,
                  allowedSymbols: String, read: (TessBaseAPI) -> T): T {
    val r = Rect(area ?: Rect(0, 0, width, height)).apply { intersect(0, 0, width, height) }
    val grey = ByteArray(r.width() * r.height()) { nv21[(r.top + it / r.width()) * width + r.left + it % r.width()] }
    val tess = TessBaseAPI()
    try {
        tess.init(ocrDirPath, languages)
        if (allowedSymbols.isNotEmpty()) tess.setVariable(TessBaseAPI.VAR_CHAR_WHITELIST, allowedSymbols)
        tess.setImage(grey, r.width(), r.height(), 1, r.width())
        return read(tess)
    } finally {
        tess.end()
    }
}
