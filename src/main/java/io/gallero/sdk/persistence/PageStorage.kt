/*
 * Declares where a page storage puts a page's images: a directory per page id under
 * pagesDirectory. Lookup methods give the file of each image kind for a page id, with one more
 * method for the preview of a given filter type.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType

import java.io.File

/**
 * Where each page's image files lie: one directory per page under pagesDirectory.
 */
interface PageStorage {

    /**
     * Each constant carries the base file name of one image kind, without a file extension.
     */
    enum class ImageType(val fileName: String) {
        ORIGINAL_IMAGE("original"),
        ORIGINAL_IMAGE_PREVIEW("original_preview"),
        DOCUMENT_IMAGE("document"),
        DOCUMENT_IMAGE_PREVIEW("document_preview"),
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_preview"),
        FILTERED_PREVIEW("filtered_preview_"),
    }

    val pagesDirectory: File

    fun getOriginalImage(pageId: String): File

    fun getOriginalImagePreview(pageId: String): File

    fun getDocumentImage(pageId: String): File

    fun getDocumentImagePreview(pageId: String): File

    fun getUnfilteredDocumentImage(pageId: String): File

    fun getUnfilteredDocumentImagePreview(pageId: String): File

    fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File

    fun getPageDir(pageId: String): File

    fun getStoredPages(): List<String>
}
