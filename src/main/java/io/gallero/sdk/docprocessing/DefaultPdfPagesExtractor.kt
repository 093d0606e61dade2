/*
 * Renders each PDF page into a bitmap with Android's PdfRenderer and either writes it as an image
 * file or adds it to page storage. Both public methods run the same loop: check for cancellation,
 * open one page, scale, render, store, close the page, recycle the bitmap and report progress.
 * IOExceptions become PdfImportException, and finally closes the renderer and any open page. A
 * cancellation seen after the loop undoes every stored result before throwing
 * OperationCancelledException.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor

import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageImageSource
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException
import java.util.Locale

internal class DefaultPdfPagesExtractor(
    val pageFileStorage: PageFileStorage,
    val fileIOProcessor: FileIOProcessor
) : PdfPagesExtractor {

    // Width and height of the page after scaling
    private fun scaledPageSize(scaling: Float, page: PdfRenderer.Page) =
        Pair(
            (page.width * scaling).toInt(),
            (page.height * scaling).toInt()
        )

    /**
     * Fills the bitmap with white first so areas the PDF leaves unpainted do not stay transparent.
     * The null clip and transform make PdfRenderer fit the whole page to the bitmap's full size.
     */
    private fun renderPage(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config,
        page: PdfRenderer.Page
    ): Bitmap = Bitmap.createBitmap(width, height, bitmapConfig).apply {
        eraseColor(Color.WHITE)
        page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
    }

    /**
     * Builds names such as scan_3.jpeg from prefix scan, number 3 and JPEG, lower-casing the
     * format's enum name.
     */
    private fun pageFileName(prefix: String, pageNumber: Int, format: Bitmap.CompressFormat) =
        "${prefix}_${pageNumber}.${format.name.lowercase(Locale.getDefault())}"

    private fun writePageImage(
        fileIOProcessor: FileIOProcessor,
        prefix: String,
        pageNumber: Int,
        compression: Bitmap.CompressFormat,
        outputDir: File,
        bitmap: Bitmap,
        quality: Int
    ): File {
        // Adds one so file names count from 1: loop index 0 becomes scan_1.
        val file = outputDir.resolve(pageFileName(prefix, pageNumber + 1, compression))
        fileIOProcessor.writeImage(bitmap, compression, quality, file)
        return file
    }

    override fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?
    ): List<Uri> {
        val resultImages = mutableListOf<Uri>()
        // Held outside the try so finally can close whatever is still open when an exception
        // escapes the loop.
        var renderer: PdfRenderer? = null
        var rendererPage: PdfRenderer.Page? = null

        try {
            renderer = PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY))
            for (page in 0 until renderer.pageCount) {
                // Checked before each page; results already stored are undone only by the check
                // after the loop.
                if (cancelCallback?.isCanceled == true) {
                    break
                }

                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next openPage.
                rendererPage = renderer.openPage(page)
                // Truncates toward zero: a 612 by 792 page at scaling 1.5 gives 918 by 1188. A
                // zero result makes Bitmap.createBitmap throw IllegalArgumentException, which is
                // not wrapped.
                val (width, height) = scaledPageSize(scaling, rendererPage)
                val bitmap = renderPage(width, height, bitmapConfig, rendererPage)
                val file = writePageImage(
                    fileIOProcessor,
                    prefix = prefix,
                    pageNumber = page,
                    compression = compression,
                    quality = quality,
                    outputDir = outputDir,
                    bitmap = bitmap,
                )

                rendererPage.close()
                // Nulled so finally does not close the same page a second time.
                rendererPage = null
                bitmap.recycle()
                resultImages += Uri.fromFile(file)
                progressCallback?.onPageProcessed(page, renderer.pageCount)
            }
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        } finally {
            rendererPage?.close()
            renderer?.close()
        }

        // Also runs when cancel arrives after the last page; each file Uri is turned back into a
        // path for deletion.
        if (cancelCallback?.isCanceled == true) {
            resultImages.forEach {
                File(it.path.toString()).delete()
            }
            resultImages.clear()
            throw OperationCancelledException()
        }

        return resultImages
    }

    override fun pagesFromPdf(
        pdfFile: File,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?
    ): List<String> {
        val resultPages = mutableListOf<String>()
        var renderer: PdfRenderer? = null
        var rendererPage: PdfRenderer.Page? = null

        try {
            renderer = PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY))
            for (page in 0 until renderer.pageCount) {
                if (cancelCallback?.isCanceled == true) {
                    break
                }

                rendererPage = renderer.openPage(page)
                val (width, height) = scaledPageSize(scaling, rendererPage)
                val bitmap = renderPage(width, height, bitmapConfig, rendererPage)

                val pageId = pageFileStorage.add(bitmap, PageImageSource.IMPORT)

                bitmap.recycle()
                rendererPage.close()
                rendererPage = null
                resultPages.add(pageId)
                progressCallback?.onPageProcessed(page, renderer.pageCount)
            }
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while converting pdf to pages")
        } finally {
            rendererPage?.close()
            renderer?.close()
        }

        // Same cancel rule as above, but stored pages are removed by id rather than deleted as
        // files.
        if (cancelCallback?.isCanceled == true) {
            resultPages.forEach {
                pageFileStorage.remove(it)
            }
            resultPages.clear()
            throw OperationCancelledException()
        }

        return resultPages
    }
}
