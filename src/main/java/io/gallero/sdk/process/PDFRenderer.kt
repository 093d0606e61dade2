package io.gallero.sdk.process

import android.net.Uri

import io.gallero.sdk.persistence.Page

import java.io.File

/**
 * Writes a PDF document from images or stored pages.
 */
interface PDFRenderer {

    fun renderDocumentFromImages(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean, pageSize: PDFPageSize): File?

    fun renderDocumentFromPages(pages: List<Page>, pageSize: PDFPageSize): File?
}
