/*
 * Renders a PDF's pages either as compressed image files written into outputDir, returning their
 * Uris, or as stored pages, returning strings. Both take a scaling factor, a bitmap config, and
 * optional cancel and progress callbacks.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File

/**
 * Turns the pages of a PDF file into image files or stored pages.
 */
interface PdfPagesExtractor {

    fun imageUrlsFromPdf(pdfFile: File, outputDir: File, prefix: String, compression: Bitmap.CompressFormat, quality: Int,
                         scaling: Float, bitmapConfig: Bitmap.Config, cancelCallback: LongOperationCancelCallback?,
                         progressCallback: ProgressCallback?): List<Uri>

    fun pagesFromPdf(pdfFile: File, scaling: Float, bitmapConfig: Bitmap.Config, cancelCallback: LongOperationCancelCallback?,
                     progressCallback: ProgressCallback?): List<String>
}
