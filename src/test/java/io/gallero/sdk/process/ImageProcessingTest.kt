/*
 * Drives the SDK's image pipeline under Robolectric: the bitmap processor, the page processor
 * working on a stored page, the blur estimator, and PDF and TIFF output. Each test builds a fresh
 * SDK through sdk() and stores the 40x20 two-colour image as a page where it needs one. Results
 * are checked by image size, pixel values or files read back. The SDK graph is cleared before and
 * after every test, so the order in which tests run does not matter. PDF output is checked twice:
 * once through the licensed renderer and writer, which refuse, and once by calling the composer
 * directly.
 */
package io.gallero.sdk.process

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.preference.PreferenceManager

import androidx.test.core.app.ApplicationProvider

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.PdfConfig
import io.gallero.sdk.docprocessing.compose.PdfRendererPagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.util.pdf.PdfUtils
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters

import java.io.File
import java.util.Locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageProcessingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The left half (x below 20) is red and the right half blue, so any crop of the left quarter
     * holds only red pixels.
     */
    private val image = Bitmap.createBitmap(IntArray(40 * 20) { if (it % 40 < 20) Color.RED else Color.BLUE }, 40, 20, Bitmap.Config.ARGB_8888)
    /**
     * Corners are fractions of width and height, so on the 40x20 image this keeps x from 0 to 10
     * over the full height.
     */
    private val leftQuarter = listOf(PointF(0f, 0f), PointF(0.25f, 0f), PointF(0.25f, 1f), PointF(0f, 1f))

    /** The SDK keeps its graph in a static, built over the first Application it gets: each test starts and leaves it unbuilt. */
    @Before
    @After
    fun resetSdkGraph() = GalleroSDK::class.java.getDeclaredField("sdkComponent").run { isAccessible = true; set(null, null) }

    private fun sdk() = GalleroSDK(app.also { GalleroSDKInitializer().initialize(it) })

    /** Operations apply in their order: crop then turn differs from turn then crop; the filter greys. */
    @Test
    fun imageProcessorAppliesOperationsInOrder() {
        val processor = sdk().imageProcessor()
        // The crop gives 10x20, the 90 degree turn swaps that to 20x10, and the grey filter runs
        // last on an all-red area.
        val cropThenTurn = processor.processBitmap(image, listOf(CropOperation(leftQuarter), RotateOperation(90), FilterOperation(ImageFilterType.GRAYSCALE)))!!
        // Turning first gives 20x40, and the quarter polygon then keeps 5 of its 20 columns at
        // full height, which gives 5x40.
        val turnThenCrop = processor.processBitmap(image, listOf(RotateOperation(90), CropOperation(leftQuarter)))!!

        assertEquals(listOf(20, 10), listOf(cropThenTurn.width, cropThenTurn.height))
        assertEquals(listOf(5, 40), listOf(turnThenCrop.width, turnThenCrop.height))
        // The cropped area was pure red, so a grey pixel must have three equal channels that are
        // still above black.
        val pixel = cropThenTurn.getPixel(3, 3)
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel) && Color.red(pixel) > 0)
    }

    /** A stored page is cropped and turned, filtered and turned again by the page processor. */
    @Test
    fun pageProcessorEditsStoredPage() {
        val sdk = sdk()
        val storage = sdk.createPageFileStorage()
        val pageProcessor = sdk.createPageProcessor()
        var page = storage.add(image, PageStorageProcessor.Configuration())

        // The document image gets the crop and the turn together: 40x20 is cropped to 10x20 and
        // then turned to 20x10.
        page = pageProcessor.cropAndRotate(page, 90, leftQuarter)
        assertEquals(listOf(20, 10), storage.getImage(page.pageId, PageFileType.DOCUMENT)!!.let { listOf(it.width, it.height) })
        page = pageProcessor.applyFilter(page, ImageFilterType.BINARIZED)
        assertEquals(ImageFilterType.BINARIZED, page.imageFilterType)
        // Every red channel must fall below 40 or above 215 after binarising, so no mid grey may
        // survive.
        val pixels = storage.getImage(page.pageId, PageFileType.DOCUMENT)!!.let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }
        assertTrue(pixels.all { Color.red(it) < 40 || Color.red(it) > 215 })
        // The original image is turned as well: 40x20 becomes 20x40, and the polygon's first
        // corner moves from (0,0) to (1,0).
        page = pageProcessor.rotate(page, 1)
        assertEquals(listOf(20, 40), storage.getImage(page.pageId, PageFileType.ORIGINAL)!!.let { listOf(it.width, it.height) })
        assertEquals(PointF(1f, 0f), page.polygon[0])
    }

    /** A sharp image scores less blur than the same image smoothed. */
    @Test
    fun blurIsEstimatedHigherForBlurredImage() {
        // Here it % 32 / 2 is x / 2 and it / 64 is y / 2, so the pattern is a checkerboard of 2x2
        // black and white blocks.
        val sharp = Bitmap.createBitmap(IntArray(32 * 32) { if ((it % 32 / 2 + it / 64) % 2 == 0) Color.BLACK else Color.WHITE }, 32, 32, Bitmap.Config.ARGB_8888)
        // Shrinking to 4x4 with filtering averages the blocks away, and scaling back up gives soft
        // edges at the same 32x32 size.
        val blurred = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(sharp, 4, 4, true), 32, 32, true)
        val estimator = DefaultBlurEstimator()

        // Only the ordering is asserted: a higher score means more blur.
        assertTrue(estimator.estimateInBitmap(sharp, 0) < estimator.estimateInBitmap(blurred, 0))
    }

    /** Under the refused licence the PDF renderer answers null and TIFF writing reports the refusal. */
    @Test
    fun pdfAndTiffAreRefusedUnderTheLicence() {
        val sdk = sdk()
        val page = sdk.createPageFileStorage().add(image, PageStorageProcessor.Configuration())

        // The renderer answers null rather than throwing, and the TIFF writer answers false.
        assertNull(sdk.createPdfRenderer().renderDocumentFromPages(listOf(page), PDFPageSize.A4))
        assertFalse(sdk.createTiffWriter().writeTIFFFromImages(arrayOf(image), File(app.filesDir, "pages.tiff"), TIFFImageWriterParameters()))
    }

    /** Behind the licence, a PDF composed from two pages is imported back as two pages; AUTO_LOCALE gives US Letter to a US locale. */
    @Test
    fun pdfIsComposedAndImportedBackInTheLocalesPageSize() {
        val sdk = sdk()
        val storage = sdk.createPageFileStorage()
        val pages = listOf(storage.add(image, PageStorageProcessor.Configuration()), storage.add(image, PageStorageProcessor.Configuration()))
        val strategy = DocumentStoreStrategy(app, PreferenceManager.getDefaultSharedPreferences(app))
        // A minimal cache for the composer: a directory under the app cache, with a clear that
        // does nothing.
        val cache = object : ComposerCache {
            override val cacheDir = File(app.cacheDir, "composer")
            override fun clear() {}
        }
        // AUTO_LOCALE follows the default locale, so the locale is set to en-US before composing.
        // It stays set in this JVM afterwards.
        Locale.setDefault(Locale("en", "US"))
        // Prepares the directory for the document id "doc". getDocumentFile later reads the PDF
        // back from there.
        strategy.ensureDocumentDirectory("doc")
        // The composer is built by hand over the same page storage and file IO processor as the
        // SDK. It reads the two stored pages without going through the licensed renderer.
        SimpleComposer(strategy, storage, cache, sdk.fileIOProcessor())
            .composeDocument(Document(id = "doc", name = "doc.pdf"), PdfRendererPagesInput(pages), PdfConfig(PDFPageSize.AUTO_LOCALE))

        // At scale 1f the imported bitmap keeps the PDF page's own size, and the width check below
        // relies on that.
        val imported = sdk.createPdfPagesExtractor().pagesFromPdf(strategy.getDocumentFile("doc", "doc.pdf"), 1f, Bitmap.Config.ARGB_8888, null, null)
        assertEquals(2, imported.size)
        // The expected width is the bound PdfUtils computes for a 40x20 image on a US Letter page,
        // with 0 as the last argument.
        val letter = PdfUtils.calculatePageBounds(PDFPageSize.US_LETTER, Rect(0, 0, 40, 20), 0)
        assertEquals(letter.width().toInt(), storage.getImage(imported[1], PageFileType.ORIGINAL)!!.width)
    }
}
