/*
 * Maps a page id and an image kind to a File at pagesDir/pageId/name. The name is the ImageType
 * file name, with the filter name added for filtered previews, plus an optional format extension.
 * Every path goes through pagesDir, which recreates the pages directory on each access, and
 * through fileNameFor. Changing the settings therefore changes all file names together.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.process.ImageFilterType

import java.io.File

/**
 * Base page storage that resolves page files inside the pages directory.
 */
abstract class PageStorageBase(val settings: PageStorageSettings) : PageStorage {

    /** Made again whenever it is asked for, so it is there after every page was removed with it. */
    val pagesDir: File
        get() = pagesDirectory.apply { mkdirs() }

    /**
     * The extension is appended with nothing inserted between, so any separator must already be
     * part of formatExtension.
     */
    fun fileNameFor(imageTypeName: String): String =
        if (settings.addImageFileFormatExtension) {
            imageTypeName + settings.imageFormat.formatExtension
        } else {
            imageTypeName
        }

    override fun getDocumentImage(pageId: String): File =
        pagesDir.resolve(pageId).resolve(fileNameFor(PageStorage.ImageType.DOCUMENT_IMAGE.fileName))

    override fun getDocumentImagePreview(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameFor(PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * The filter name is joined to the type name before the extension is added, giving each filter
     * its own file in the page directory.
     */
    override fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File =
            pagesDir.resolve(pageId).resolve(fileNameFor(PageStorage.ImageType.FILTERED_PREVIEW.fileName + filterType.filterName))

    override fun getOriginalImage(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameFor(PageStorage.ImageType.ORIGINAL_IMAGE.fileName))

    override fun getOriginalImagePreview(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameFor(PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW.fileName))

    /**
     * Only resolves the path; unlike the pages directory, the page directory itself is not created
     * here.
     */
    override fun getPageDir(pageId: String): File =
            pagesDir.resolve(pageId)

    /**
     * Every entry name in the pages directory is reported as a page id, whether it is a directory
     * or not.
     */
    override fun getStoredPages(): List<String> =
            pagesDir.list().toList()

    override fun getUnfilteredDocumentImage(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameFor(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName))

    override fun getUnfilteredDocumentImagePreview(pageId: String): File =
            pagesDir.resolve(pageId).resolve(fileNameFor(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName))
}
