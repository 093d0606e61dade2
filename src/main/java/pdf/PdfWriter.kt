package pdf

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.pdfbox.util.Matrix

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Writes a PDF document of full-page images, with an unseen text layer where asked, through PDFBox (Android's own PdfDocument has no
 * engine on the JVM host).
 */
class PdfWriter {

    private val document = PDDocument()
    private var page: PDPage? = null

    fun startPage(width: Int, height: Int) {
        page = PDPage(PDRectangle(width.toFloat(), height.toFloat())).also { document.addPage(it) }
    }

    /** Draws the image read from the stream over the whole page, turned clockwise by rotation degrees. */
    fun drawImage(width: Int, height: Int, rotation: Int, path: String, openStream: (File) -> InputStream) {
        val image = PDImageXObject.createFromByteArray(document, openStream(File(path)).use { it.readBytes() }, path)
        PDPageContentStream(document, page!!, PDPageContentStream.AppendMode.APPEND, true).use {
            it.transform(Matrix().apply {
                translate(width / 2f, height / 2f)
                rotate(-Math.toRadians(rotation.toDouble()))
                translate(-width / 2f, -height / 2f)
            })
            it.drawImage(image, 0f, 0f, width.toFloat(), height.toFloat())
        }
    }

    /** Lays text, unseen, over the box (left, top, right, bottom in page units) of the current page. */
    fun drawText(text: String, left: Int, top: Int, right: Int, bottom: Int) {
        val height = page!!.mediaBox.height
        PDPageContentStream(document, page!!, PDPageContentStream.AppendMode.APPEND, true).use {
            it.beginText()
            it.setRenderingMode(RenderingMode.NEITHER)
            it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), (bottom - top).coerceAtLeast(1).toFloat())
            it.newLineAtOffset(left.toFloat(), height - bottom)
            it.showText(text)
            it.endText()
        }
    }

    fun writeTo(output: OutputStream) {
        document.use { it.save(output) }
    }
}
