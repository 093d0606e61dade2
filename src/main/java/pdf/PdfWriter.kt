package pdf

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Writes a PDF document of full-page images.
 */
class PdfWriter {

    fun startPage(width: Int, height: Int) {
        TODO("PDF writing")
    }

    fun drawImage(width: Int, height: Int, rotation: Int, path: String, openStream: (File) -> InputStream) {
        TODO("PDF writing")
    }

    /** Lays text, unseen, over the box (left, top, right, bottom in page units) of the current page. */
    fun drawText(text: String, left: Int, top: Int, right: Int, bottom: Int) {
        TODO("PDF writing")
    }

    fun writeTo(output: OutputStream) {
        TODO("PDF writing")
    }
}
