/*
 * Detects barcodes in synthetic NV21 frames. `frame` paints a QR code and a Code 128 with ZXing
 * into a white frame, and `found` turns a detection result into a set of (format, text) pairs so
 * that order does not matter. Some tests change the detector with `modifyConfig` before scanning.
 * Another calls the document parser directly on raw strings. The overlay test gives
 * `BarcodePolygonsView` a frame and then a result, idles the main looper so that posted updates
 * run, and records which paint each drawn path uses.
 */
package io.gallero.sdk.barcode

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.os.Looper
import com.google.zxing.MultiFormatWriter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Behind the license: the Default* objects are built directly. */
@RunWith(RobolectricTestRunner::class)
class BarcodeDetectorTest {

    /** An NV21 frame, white but for a QR code and a Code 128 drawn from the given texts. */
    private fun frame(qr: String?, code128: String?): ByteArray {
        // NV21 is a W*H luma plane followed by W*H/2 interleaved chroma bytes. -1 is luma 255
        // (white) and -128 is chroma 128 (no colour), so 560x240 gives 201600 bytes, 134400 of
        // them luma.
        val nv21 = ByteArray(W * H * 3 / 2) { if (it < W * H) -1 else -128 }
        fun draw(text: String?, format: com.google.zxing.BarcodeFormat, left: Int, top: Int, width: Int, height: Int) {
            // A null text returns from `draw` before encoding, which is how frame(null, null)
            // stays blank. The matrix is encoded at exactly width x height, so each matrix cell
            // maps to one pixel.
            val matrix = MultiFormatWriter().encode(text ?: return, format, width, height)
            // Only the luma plane is written, at row (top + y) times stride W plus column (left +
            // x), and dark cells become 0 (black). The QR spans x 10..209 and y 20..219, and the
            // Code 128 spans x 240..539 and y 70..169, so both fit inside W x H.
            for (y in 0 until height) for (x in 0 until width) if (matrix[x, y]) nv21[(top + y) * W + left + x] = 0
        }
        draw(qr, com.google.zxing.BarcodeFormat.QR_CODE, 10, 20, 200, 200)
        // Placed 30 px right of the QR so the two symbols never overlap.
        draw(code128, com.google.zxing.BarcodeFormat.CODE_128, 240, 70, 300, 100)
        return nv21
    }

    /**
     * The `!!` requires a non-null result even for a blank frame; rotation 0 keeps the frame
     * upright.
     */
    private fun GalleroBarcodeDetector.found(nv21: ByteArray) =
        detectFromNv21(nv21, W, H, 0)!!.barcodeItems.map { it.barcodeFormat to it.text }.toSet()

    @Test
    fun findsQrAndCode128AndNothingOnBlank() {
        val detector = DefaultGalleroBarcodeDetector()
        assertEquals(
            setOf(BarcodeFormat.QR_CODE to "hello qr", BarcodeFormat.CODE_128 to "CODE-128 text"),
            detector.found(frame("hello qr", "CODE-128 text"))
        )
        // A blank frame must give an empty item list, since a null result would already fail
        // inside `found`.
        assertEquals(emptySet<Any>(), detector.found(frame(null, null)))
    }

    @Test
    fun formatFilterLeavesOutExcludedFormats() {
        val detector = DefaultGalleroBarcodeDetector()
        // With only CODE_128 allowed, the QR is dropped even though it is drawn in the same frame.
        detector.modifyConfig { setBarcodeFormats(listOf(BarcodeFormat.CODE_128)) }
        assertEquals(setOf(BarcodeFormat.CODE_128 to "CODE-128 text"), detector.found(frame("hello qr", "CODE-128 text")))
    }

    @Test
    fun acceptedDocumentFormatsKeepOnlyThoseDocuments() {
        val detector = DefaultGalleroBarcodeDetector()
        // With only VCARD documents accepted, the QR holding a vCard is kept and the Code 128
        // holding plain text is dropped.
        detector.modifyConfig { setAcceptedDocumentFormats(listOf(BarcodeDocumentFormat.VCARD)) }
        val vCard = "BEGIN:VCARD\nFN:Ann Example\nEND:VCARD"
        assertEquals(setOf(BarcodeFormat.QR_CODE to vCard), detector.found(frame(vCard, "CODE-128 text")))
    }

    @Test
    fun parsesVCardAndSepaDocumentsOnly() {
        val parser = DefaultBarcodeDocumentParser()
        // The vCard's FN line comes back under the "Name" field.
        val vCard = parser.parseDocument("BEGIN:VCARD\nVERSION:3.0\nFN:Ann Example\nTEL:+49 30 1234\nEND:VCARD")!!
        assertEquals(BarcodeDocumentFormat.VCARD, vCard.documentFormat)
        assertEquals("Ann Example", vCard.fields["Name"])
        // A BCD-headed payload is recognised as SEPA, and its last line is kept unchanged under
        // "Amount".
        val sepa = parser.parseDocument("BCD\n002\n1\nSCT\nBFSWDE33BER\nAnn Example\nDE89370400440532013000\nEUR12.50")!!
        assertEquals(BarcodeDocumentFormat.SEPA, sepa.documentFormat)
        assertEquals("EUR12.50", sepa.fields["Amount"])
        // Text that matches no format still yields a non-null document, marked as not parsed and
        // with no format.
        val plain = parser.parseDocument("just text")!!
        assertFalse(plain.parsedSuccessful)
        assertNull(plain.documentFormat)
    }

    @Test
    fun overlayDrawsAHighlightedCodeWithTheHighlightedPaintAlsoWithoutLabels() {
        val view = BarcodePolygonsView(Robolectric.buildActivity(Activity::class.java).setup().get())
        (view.context as Activity).setContentView(view)
        // With no item view binder, the overlay draws polygons but no labels.
        view.barcodeItemViewBinder = null
        // Every item is highlighted, so the one path drawn has to use the highlighted colour.
        view.barcodeHighlightDelegate = object : BarcodePolygonsView.BarcodeHighlightDelegate {
            override fun shouldHighlight(barcodeItem: BarcodeItem) = true
        }
        view.setStrokeHighlightedColor(Color.RED)
        // Hands the overlay a W x H frame before any result arrives; the frame's pixel array is
        // empty.
        view.frameHandler.handleFrame(FrameHandler.Frame(ByteArray(0), W, H, 0, null, null, 0, 0))
        val corners = listOf(PointF(10f, 10f), PointF(50f, 10f), PointF(50f, 50f), PointF(10f, 50f))
        val item = BarcodeItem(BarcodeFormat.QR_CODE, "a", "a", ByteArray(0), emptyMap(), corners)
        // The corners are given in frame pixels, forming a 40 px square inside the 560x240 frame.
        view.barcodesResultHandler.handle(FrameHandlerResult.Success(BarcodeScanningResult(listOf(item))))
        // Runs the work the result handler posted to the main thread, so the overlay holds the
        // item before `draw`.
        shadowOf(Looper.getMainLooper()).idle()

        val strokes = mutableListOf<Int>()
        // The Canvas subclass records the paint colour of each drawPath call and ignores all other
        // drawing.
        view.draw(object : Canvas() {
            override fun drawPath(path: Path, paint: Paint) { strokes += paint.color }
        })
        // Exactly one path is drawn, and it is drawn in red.
        assertEquals(listOf(Color.RED), strokes)
    }

    private companion object {
        /**
         * Wide enough to hold the 200 px QR and the 300 px Code 128 side by side.
         */
        const val W = 560
        const val H = 240
    }
}
